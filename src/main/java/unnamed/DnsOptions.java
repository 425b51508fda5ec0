/*
 * Keeps one process-wide table that maps lowercase option names to string values. The table is
 * filled once, when the class loads, from a comma-separated system property, and afterwards by
 * setFlag and setOption; hasOption reads it. Loading treats each token either as a bare flag,
 * stored with the value "true", or as a name=value pair. Every method works on the single static
 * map, which stays null until the first write, so a class with no options configured answers every
 * query false without allocating anything.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class DnsOptions {

    /**
     * Shared by every method and created on demand by the first setFlag or setOption call. Keys
     * are always lowercased before they are stored, and a later write to the same key replaces the
     * earlier value, so the last setting wins.
     */
    private static Map optionMap = null;

    static {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        // A SecurityException from reading the property is swallowed so that class initialisation
        // still completes. The map then stays null, and hasOption returns false until setFlag or
        // setOption adds entries.
        try
        {
            loadOptionsFromProperty();
        }
        catch(SecurityException securityexception) { }
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
    }

    /**
     * Reports whether the named option has been set at all, whatever its value. After loading
     * "Port=53", both hasOption("port") and hasOption("PORT") return true, because the lookup key
     * is lowercased the same way as the stored keys. The value itself is never returned here.
     */
    public static boolean hasOption(String s)
    {
        // The field is read once into a local so that the null check and the lookup use the same
        // map reference.
        Map map = optionMap;
        if(map != null){
            // Stored values are never null, because setFlag stores "true" and setOption stores a
            // lowercased string, so a non-null result means the key is present. A null argument
            // throws NullPointerException on this path.
            boolean flag = map.get(s.toLowerCase()) != null;
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            return flag;
        } else{
            Tracer.mark(0);
            // Nothing has ever been stored, so nothing can match. The argument is not inspected
            // here, so even null returns false on this path.
            boolean flag1 = false;
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            return flag1;
        }
    }

    /**
     * Parses the options property and merges it into the map without clearing earlier entries, so
     * calling this again re-applies the property over later changes. For "Verbose,Port=53,,a=b=c"
     * the tokens are Verbose, Port=53 and a=b=c, because StringTokenizer skips the empty one; the
     * map then holds verbose to true, port to 53 and a to b=c. Whitespace is not trimmed, so " x"
     * is stored under a key with a leading space. If the property is absent, nothing changes.
     */
    public static void loadOptionsFromProperty()
    {
        String s = System.getProperty("dnsjava.options");
        if(s != null)
        {
            StringTokenizer stringtokenizer = new StringTokenizer(s, ",");
            do
            {
                if(!stringtokenizer.hasMoreTokens())
                    break;
                String s1 = stringtokenizer.nextToken();
                // Only the first '=' splits the token, and everything after it, further '=' signs
                // included, becomes the value. A token such as "=x" gives an empty key.
                int i = s1.indexOf('=');
                if(i == -1)
                    setFlag(s1);
                else
                    setOption(s1.substring(0, i), s1.substring(i + 1));
            } while(true);
        }
    }

    /**
     * Marks a boolean option by storing the string "true" under the lowercased name, replacing any
     * value an earlier setOption gave that name.
     */
    public static void setFlag(String s)
    {
        if(optionMap == null)
            optionMap = new HashMap();
        optionMap.put(s.toLowerCase(), "true");
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
    }

    /**
     * Stores a name/value pair with both parts lowercased, so values are case-insensitive too:
     * setOption("Mode", "TCP") stores mode to tcp. A null name or value throws
     * NullPointerException at the put, after the map may already have been created.
     */
    public static void setOption(String s, String s1)
    {
        if(optionMap == null)
            optionMap = new HashMap();
        optionMap.put(s.toLowerCase(), s1.toLowerCase());
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
    }
}
