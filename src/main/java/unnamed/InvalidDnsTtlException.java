/*
 * Subtype of IllegalArgumentException for rejected DNS TTL values, so callers can catch it either
 * specifically or as a general bad-argument error.
 */
package unnamed;

/**
 * Thrown when an invalid TTL is used for a DNS record.
 */
@SuppressWarnings("serial")
public class InvalidDnsTtlException extends IllegalArgumentException {

  /**
   * Creates a new instance of this exception. The resulting exception contains an error message
   * indicating the invalid TTL value.
   *
   * @param ttl the invalid TTL value
   */
  public InvalidDnsTtlException(long ttl) {
    super("Invalid DNS TTL: " + ttl);
  }
}
