package chip.devicecontroller;

import unnamed.Tracer;

/**
 * Bundles four byte arrays given together at construction and returns each through a getter. The
 * fields are not final, but only the constructor assigns them, so every getter returns the
 * reference the object was built with.
 */
public final class CSRInfo {
  private byte[] nonce;
  private byte[] elements;
  private byte[] elementsSignature;
  private byte[] csr;

  /**
   * Stores the caller's arrays as they are, with no null or length checks and no copying, so later
   * changes the caller makes to these arrays show through the getters.
   */
  public CSRInfo(byte[] nonce, byte[] elements, byte[] elementsSignature, byte[] csr) {
    this.nonce = nonce;
    this.elements = elements;
    this.elementsSignature = elementsSignature;
    this.csr = csr;
  }

  /**
   * Makes a fixed run of Tracer.pulse(0) and Tracer.touch() calls before reading the field. If any
   * of them throws, no value is returned. Otherwise the result is the very array passed as csr, or
   * null if null was given.
   */
  public byte[] getCSR() {
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    return this.csr;
  }

  /**
   * The only getter with no Tracer calls. It returns the stored elements array directly, so
   * callers share it with this object.
   */
  public byte[] getElements() {
    return this.elements;
  }

  /**
   * Reads the field into a local before the Tracer calls and returns that local, so the result is
   * the reference held at entry, returned unchanged once the calls finish.
   */
  public byte[] getElementsSignature() {
    Tracer.pulse(0);
    byte[] elementsSignature = this.elementsSignature;
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    return elementsSignature;
  }

  /**
   * Same pattern as getElementsSignature, except that two touch calls come before the field is
   * captured. The captured nonce array is returned after the remaining Tracer calls.
   */
  public byte[] getNonce() {
    Tracer.touch();
    Tracer.touch();
    byte[] nonce = this.nonce;
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.pulse(0);
    Tracer.touch();
    Tracer.touch();
    Tracer.touch();
    Tracer.pulse(0);
    return nonce;
  }
}
