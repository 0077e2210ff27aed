/*
 * Models one HTTP cookie with its attributes, validating the name on construction and serializing
 * it back to a header string. parse hands a header to CookieParser, and CookieMgr writes toString
 * output into the WebView store. Identity is name, domain and path compared case-insensitively, so
 * equals and hashCode ignore value, age and version. toString picks a plain version 0 form or a
 * version 1 form with quoted, $-prefixed attributes.
 */
package android.taobao.apirequest.cookie;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class HttpCookie implements Cloneable
{

	/**
	 * Trimmed and validated once in the constructor; final, so a cookie cannot be renamed.
	 */
	private final String name;

	private String value;

	/**
	 * Cookie的注释(版本1中有用)
	 */
	String comment;

	/**
	 * @see HttpCookie.getCommentURL
	 * @see HttpCookie.setCommentURL
	 */
	String commentUrl;

	/**
	 * @see HttpCookie.getDiscard
	 * @see HttpCookie.setDiscard
	 */
	boolean discard;

	/**
	 * @see HttpCookie.getDomain
	 * @see HttpCookie.setDomain
	 */
	String domain;

	/**
	 * @see HttpCookie.getMaxAge
	 * @see HttpCookie.setMaxAge
	 */
	long maxAge = -1;

	/**
	 * @see HttpCookie.getPath
	 * @see HttpCookie.setPath
	 */
	String path;

	/**
	 * @see HttpCookie.getPortlist
	 * @see HttpCookie.setPortlist
	 */
	String portlist;

	/**
	 * @see HttpCookie.getSecure
	 * @see HttpCookie.setSecure
	 */
	boolean secure;

	/**
	 * 注意: 默认版本是1
	 * 
	 * @see HttpCookie.getVersion
	 * @see HttpCookie.setVersion
	 */
	int version = 1;

	/**
	 * Package-visible with no accessor in this class; only the version 0 form of toString emits
	 * it.
	 */
	String expires;

	/**
	 * Attribute names in lower case; isValidName lowercases with Locale.US before the lookup, so
	 * Domain or PATH are rejected as cookie names too.
	 */
	private static final Set RESERVED_NAMES = new HashSet();
	static
	{
		RESERVED_NAMES.add("comment");
		RESERVED_NAMES.add("commenturl");
		RESERVED_NAMES.add("discard");
		RESERVED_NAMES.add("domain");
		RESERVED_NAMES.add("expires");
		RESERVED_NAMES.add("max-age");
		RESERVED_NAMES.add("path");
		RESERVED_NAMES.add("port");
		RESERVED_NAMES.add("secure");
		RESERVED_NAMES.add("version");
	}

	/**
	 * Writes ;$Name="value" and skips null values, so unset attributes vanish from the version 1
	 * form.
	 */
	private void appendAttribute(StringBuilder buf, String attributeName,
			String value)
	{
		if (value != null && buf != null)
		{
			buf.append(";$").append(attributeName).append("=\"").append(value)
					.append("\"");
		}
	}

	private boolean isValidName(String name)
	{
		// Rejects empty names, names beginning with $, and reserved attribute names.
		boolean valid = (name.length() != 0) && !name.startsWith("$")
				&& !RESERVED_NAMES.contains(name.toLowerCase(Locale.US));

		// 确保0x7F及以上的字符、';'、','以及空格以外的空白字符不可用
		if (valid)
		{
			for (int i = 0; i < name.length(); i++)
			{
				char c = name.charAt(i);
				// A plain space is allowed but other whitespace is not: a b passes, a tab between
				// the letters fails, as does any character from 0x7F up.
				if ((c < 0x0000 || c >= 0x007F) || (c == ';') || (c == ',')
						|| (Character.isWhitespace(c) && c != 0x0020))
				{
					valid = false;
					break;
				}
			}
		}

		return valid;
	}

	/**
	 * Checks if a domain string has another dot (".") before the last
	 * character. {@code s} must not be null.
	 */
	private static boolean hasInnerDot(String s, int beginIndex)
	{
		// The search starts after beginIndex, and a dot in the last position does not count:
		// example.com gives true, com. gives false.
		int firstDot = s.indexOf('.', beginIndex + 1);
		return firstDot != -1 && firstDot < (s.length() - 1);
	}

	/**
	 * Returns true iff {@code domain} domain-matches {@code host}.
	 *
	 * @return true iff host matches domain.
	 */
	public static boolean domainMatches(String domain, String host)
	{
		if (domain == null || host == null)
		{
			return false;
		}

		// Lower-casing both makes every comparison below case-insensitive.
		domain = domain.toLowerCase(Locale.US);
		host = host.toLowerCase(Locale.US);
		// 全部是小写

		// 1a - domain names match
		if (host.equals(domain))
		{
			if (hasInnerDot(host, 0))
			{
				return true;
			}
		}

		// 1b - .local虚拟规则，例如.foo.local不是有效地原始域
		if (!hasInnerDot(host, 0))
		{
			// A host without an inner dot matches only the .local domain; host localhost with
			// domain localhost falls through rule 1a to here and returns false.
			return domain.equals(".local");
		}

		// 2 - HD
		// match pattern domain整形基于需要加.的原始域
		if (domain.length() == host.length() + 1 && domain.startsWith(".")
				&& domain.endsWith(host) && hasInnerDot(domain, 1))
		{
			// Example: domain .example.com with host example.com is one character longer, starts
			// with a dot and ends with the host, so it matches.
			return true;
		}

		// 3 - .local
		if (host.length() > domain.length() && host.endsWith(domain))
		{
			if ((domain.startsWith(".") && hasInnerDot(domain, 1))
					|| domain.equals(".local"))
			{
				return true;
			}
		}

		return false;
	}

	public static List parse(String header)
	{
		// Each call builds a new CookieParser over the header.
		return new CookieParser(header).parse();
	}

	public HttpCookie(String name, String value)
	{
		// A null name throws NullPointerException here, before validation; the value is stored
		// unchecked.
		name = name.trim();
		if (!isValidName(name))
		{
			throw new IllegalArgumentException();
		}
		this.name = name;
		this.value = value;
	}

	@Override
	public Object clone()
	{
		try
		{
			// Shallow copy; it cannot fail, because the class implements Cloneable.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (obj instanceof HttpCookie)
		{
			HttpCookie other = (HttpCookie) obj;
			// Value, maxAge, version and the other attributes are ignored, matching hashCode.
			return (name.equalsIgnoreCase(other.getName()))
					&& (domain != null ? domain
							.equalsIgnoreCase(other.domain)
							: other.domain == null)
					&& (path != null ? path.equalsIgnoreCase(other.path)
							: other.path == null);
		}
		return false;
	}

	public String getComment()
	{
		return comment;
	}

	public String getCommentURL()
	{
		return commentUrl;
	}

	public boolean getDiscard()
	{
		return discard;
	}

	public String getDomain()
	{
		return domain;
	}

	public long getMaxAge()
	{
		return maxAge;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public String getPortlist()
	{
		return portlist;
	}

	public boolean getSecure()
	{
		return secure;
	}

	public String getValue()
	{
		return value;
	}

	public int getVersion()
	{
		return version;
	}

	/**
	 * Only the -1 sentinel means no expiry: a maxAge of 0 or any other negative value counts as
	 * expired, and a positive one never does, since no clock is consulted.
	 */
	public boolean hasExpired()
	{
		// maxAge为-1时cookie不会过期
		return maxAge != -1 && maxAge <= 0;
	}

	@Override
	public int hashCode()
	{
		// Lower-casing before hashing keeps hashCode consistent with the case-insensitive equals.
		int h = name.toLowerCase(Locale.US).hashCode();
		h += domain == null ? 0 : domain.toLowerCase(Locale.US).hashCode();
		h += path == null ? 0 : path.toLowerCase(Locale.US).hashCode();
		return h;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setCommentURL(String cmtURL)
	{
		this.commentUrl = cmtURL;
	}

	public void setDiscard(boolean discard)
	{
		this.discard = discard;
	}

	public void setDomain(String pattern)
	{
		// Domains are stored lower-cased and paths are not, though equals compares both ignoring
		// case.
		this.domain = pattern == null ? null : pattern.toLowerCase(Locale.US);
	}

	public void setMaxAge(long deltaSeconds)
	{
		this.maxAge = deltaSeconds;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPortlist(String ports)
	{
		this.portlist = ports;
	}

	public void setSecure(boolean secure)
	{
		this.secure = secure;
	}

	public void setValue(String newValue)
	{
		value = newValue;
	}

	public void setVersion(int v)
	{
		// Only versions 0 and 1 are accepted.
		if (v != 0 && v != 1)
		{
			throw new IllegalArgumentException();
		}
		version = v;
	}

	@Override
	public String toString()
	{
		StringBuilder result;

		// Example for version 0: name sid, value abc and path / give sid=abc;Path=/; maxAge, port
		// and comment are not written in this form.
		if (version == 0)
		{
			result = new StringBuilder();
			result.append(name).append("=").append(value);
			if (this.expires != null)
			{
				result.append(";").append("Expires").append("=")
						.append(this.expires);
			}
			if (path != null)
			{
				result.append(";").append("Path").append("=").append(path);
			}
			if (domain != null)
			{
				result.append(";").append("Domain").append("=").append(domain);
			}
			if (secure)
			{
				result.append(";").append("Secure");
			}

			return result.toString();
		}
		else
		{
			// Example for version 1: the same cookie gives sid="abc";$Path="/";$Version=1;
			// expires, secure and comment are not written.
			result = new StringBuilder().append(name).append("=").append("\"")
					.append(value).append("\"");

			// unset attributes are skipped
			appendAttribute(result, "Path", path);

			appendAttribute(result, "Domain", domain);

			appendAttribute(result, "Port", portlist);

			// -1 is the unset marker, so it is omitted while 0 is written.
			if (maxAge != -1)
			{
				result.append(";$").append("Max-Age").append("=").append(maxAge);
			}

			result.append(";$").append("Version").append("=").append(version);

			return result.toString();
		}
	}

}
