/*
 * Stand-in part of the bundled mDNS library: looks a name up through a querier and makes the
 * service instances of its SRV answers, with their TXT attributes and their host's addresses.
 */
package com.calverex.sdk.mdns;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.TXTRecord;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one query through the querier, which must be set first or lookupServices throws, and makes
 * an instance per SRV answer, joined to TXT records of its name and A or AAAA records of its
 * target; a TXT entry without '=' gets "".
 */
public class Lookup {
    private final Name name;
    private final int type;
    private final int dclass;
    private MulticastDNSQuerier querier;

    public Lookup(String name, int type, int dclass) throws IOException {
        this.name = Name.fromString(name);
        this.type = type;
        this.dclass = dclass;
    }

    public void setQuerier(MulticastDNSQuerier querier) {
        this.querier = querier;
    }

    public ServiceInstance[] lookupServices() throws IOException {
        if (querier == null) {
            throw new IOException("no querier");
        }
        List<Record> records = querier.query(name, type, dclass);
        List<ServiceInstance> services = new ArrayList<>();
        for (Record record : records) {
            if (!(record instanceof SRVRecord)) {
                continue;
            }
            SRVRecord srv = (SRVRecord) record;
            Map<String, String> text = new LinkedHashMap<>();
            List<InetAddress> addresses = new ArrayList<>();
            for (Record other : records) {
                if (other instanceof TXTRecord && other.getName().equals(srv.getName())) {
                    for (String entry : ((TXTRecord) other).getStrings()) {
                        int eq = entry.indexOf('=');
                        text.put(eq < 0 ? entry : entry.substring(0, eq), eq < 0 ? "" : entry.substring(eq + 1));
                    }
                } else if (other instanceof ARecord && other.getName().equals(srv.getTarget())) {
                    addresses.add(((ARecord) other).getAddress());
                } else if (other instanceof AAAARecord && other.getName().equals(srv.getTarget())) {
                    addresses.add(((AAAARecord) other).getAddress());
                }
            }
            services.add(new ServiceInstance(srv.getName(), srv.getTarget(), srv.getPort(),
                    addresses.toArray(new InetAddress[0]), text));
        }
        return services.toArray(new ServiceInstance[0]);
    }
}
