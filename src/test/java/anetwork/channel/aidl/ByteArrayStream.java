/*
 * Serves a fixed byte array as a ParcelableInputStream for the tests. A single cursor, position,
 * moves forward on each read or skip, and available is the number of bytes left after it.
 */
package anetwork.channel.aidl;

/**
 * A ParcelableInputStream over a byte array, as the process that holds a response body serves it.
 */
class ByteArrayStream extends ParcelableInputStream.Stub {
  private final byte[] bytes;

  private int position;

  boolean closed;

  ByteArrayStream(byte[] bytes) {
    this.bytes = bytes;
  }

  public int available() {
    return this.bytes.length - this.position;
  }

  public void close() {
    this.closed = true;
  }

  public int position() {
    return this.position;
  }

  public int readRange(byte[] buffer, int offset, int count) {
    // Returns -1 only when the cursor is at the end; a count of zero before the end returns 0.
    if (available() == 0) {
      return -1;
    }
    // Copies no more than what is left; with 5 bytes left and a count of 8, it copies 5.
    int n = Math.min(count, available());
    System.arraycopy(this.bytes, this.position, buffer, offset, n);
    this.position += n;
    return n;
  }

  public int read(byte[] buffer) {
    return readRange(buffer, 0, buffer.length);
  }

  public long skip(int count) {
    // Clamps the count to between 0 and available, so a negative count skips nothing.
    int n = Math.max(0, Math.min(count, available()));
    this.position += n;
    return n;
  }

  public int length() {
    return this.bytes.length;
  }
}
