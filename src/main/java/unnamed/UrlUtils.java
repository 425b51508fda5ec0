/*
 * Builds route URLs by joining a prefix, a path and an optional query string whose keys and values
 * are appended raw, without encoding.
 */
package unnamed;

import java.util.Map;

public final class UrlUtils
{
	/**
	 * Read once at class initialization, and SCHEME_PREFIX is built from it, so both stay fixed
	 * afterwards.
	 */
	public static final String SCHEME = Router2.getScheme();
	public static final String SCHEME_PREFIX = (new StringBuilder()).append(SCHEME)
			.append("://")
			.toString();

	public static String buildUrl(String path)
	{
		return buildUrlWithParams(SCHEME_PREFIX, path, null);
	}

	public static String buildUrlWithParams(String prefix, String path, Map<String, String> params)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(prefix);
		builder.append(path);
		if (params != null && params.size() > 0)
		{
			builder.append("?");
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(entry.getValue());
				builder.append("&");
			}
			// Drop the trailing "&".
			builder.delete(builder.length() - 1, builder.length());
		}
		return builder.toString();
	}
}
