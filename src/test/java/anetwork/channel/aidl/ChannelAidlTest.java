/*
 * Checks that the listener and input-stream interfaces survive real marshalling. Each remote
 * helper wraps a local stub in CrossProcess, so asInterface returns a proxy and every call is
 * parcelled and then dispatched through the stub's onTransact. The tests cover stream reads, each
 * listener callback and its return value, null arguments, and binding to a local stub along with
 * the interface descriptor.
 */
package anetwork.channel.aidl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every call goes from a Proxy across a CrossProcess binder to a Stub's onTransact. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAidlTest {
  /** A listener that records what arrives and answers with the values set on it. */
  static class Recorder extends ParcelableNetworkListener.Stub {
    /**
     * Entries are appended in call order, and onHeader adds two, the code and then the header.
     */
    final List<Object> received = new ArrayList<>();

    /**
     * Set before each onHeader call to choose the boolean that comes back through the proxy.
     */
    boolean handled;

    byte value;

    public void onProgress(DefaultProgressEvent event) {
      received.add(event);
    }

    public void onFinish(DefaultFinishEvent event) {
      received.add(event);
    }

    public boolean onHeader(int code, ParcelableHeader header) {
      received.add(code);
      received.add(header);
      return handled;
    }

    public void onInputStream(ParcelableInputStream stream) {
      received.add(stream);
    }

    public byte readByte() {
      return value;
    }
  }

  /**
   * Both overloads hide the local stub behind a plain binder, so callers get a proxy rather than
   * the stub itself.
   */
  static ParcelableNetworkListener remote(Recorder recorder) {
    return ParcelableNetworkListener.Stub.asInterface(CrossProcess.binder(recorder));
  }

  static ParcelableInputStream remote(ByteArrayStream stream) {
    return ParcelableInputStream.Stub.asInterface(CrossProcess.binder(stream));
  }

  @Test
  public void streamIsReadAcrossTheBinder() throws Exception {
    ByteArrayStream impl = new ByteArrayStream("hello world".getBytes(UTF_8));
    ParcelableInputStream stream = remote(impl);

    // "hello world" is 11 bytes.
    assertEquals(11, stream.length());
    byte[] buffer = new byte[5];
    assertEquals(5, stream.read(buffer));
    assertArrayEquals("hello".getBytes(UTF_8), buffer);
    // After the 5-byte read, skipping 1 passes over the space, leaving position 6 and the 5 bytes
    // of "world".
    assertEquals(1L, stream.skip(1));
    assertEquals(6, stream.position());
    assertEquals(5, stream.available());
    byte[] range = new byte[8];
    // Writes 3 bytes at offset 2 of the 8-byte array, which must come back through the reply;
    // position moves from 6 to 9.
    assertEquals(3, stream.readRange(range, 2, 3));
    assertEquals("wor", new String(range, 2, 3, UTF_8));
    assertEquals(9, stream.position());
    stream.close();
    assertTrue(impl.closed);
  }

  @Test
  public void listenerCallbacksArriveAcrossTheBinder() throws Exception {
    Recorder recorder = new Recorder();
    ParcelableNetworkListener listener = remote(recorder);
    Map<String, List<String>> fields =
        Map.of("Content-Type", List.of("text/plain"), "Set-Cookie", List.of("a=1", "b=2"));

    recorder.handled = true;
    // The stub's return value travels back through the reply parcel, so true and then false
    // confirm it is not fixed.
    assertTrue(listener.onHeader(200, new ParcelableHeader(fields)));
    recorder.handled = false;
    assertFalse(listener.onHeader(304, new ParcelableHeader(fields)));
    listener.onProgress(new DefaultProgressEvent(4, 10));
    listener.onFinish(new DefaultFinishEvent(200, "OK"));
    // The stream binder is itself an argument; the recorder receives a proxy to it and reads
    // through it later.
    listener.onInputStream(remote(new ByteArrayStream("body".getBytes(UTF_8))));
    recorder.value = 42;
    // readByte returns a byte, compared here to the int 42.
    assertEquals(42, listener.readByte());

    List<Object> got = recorder.received;
    // Indexes: 0 is code 200, 1 its header, 2 is code 304, 3 its header, 4 progress, 5 finish, 6
    // the stream.
    assertEquals(200, got.get(0));
    // Compared by equals, since the header map is rebuilt on the receiving side.
    assertEquals(fields, ((ParcelableHeader) got.get(1)).getHeader());
    assertEquals(304, got.get(2));
    DefaultProgressEvent progress = (DefaultProgressEvent) got.get(4);
    assertEquals(4, progress.getSize());
    assertEquals(10, progress.getTotal());
    DefaultFinishEvent finish = (DefaultFinishEvent) got.get(5);
    assertEquals(200, finish.getCode());
    assertEquals("OK", finish.getDesc());
    byte[] body = new byte[4];
    assertEquals(4, ((ParcelableInputStream) got.get(6)).read(body));
    assertEquals("body", new String(body, UTF_8));
  }

  @Test
  public void nullEventHeaderAndStreamArriveAsNull() throws Exception {
    Recorder recorder = new Recorder();
    ParcelableNetworkListener listener = remote(recorder);

    listener.onProgress(null);
    listener.onFinish(null);
    listener.onHeader(500, null);
    listener.onInputStream(null);

    // Each null event, header and stream is recorded as null, and onHeader still records its code,
    // 500, ahead of the null header.
    assertEquals(Arrays.asList(null, null, 500, null, null), recorder.received);
  }

  @Test
  public void bindingGivesTheLocalStubAndAnswersTheDescriptor() throws Exception {
    Recorder recorder = new Recorder();
    ByteArrayStream stream = new ByteArrayStream(new byte[0]);
    // With a local stub, asInterface gives back the stub itself rather than a proxy.
    assertSame(recorder, ParcelableNetworkListener.Stub.asInterface(recorder));
    assertSame(stream, ParcelableInputStream.Stub.asInterface(stream));
    assertNull(ParcelableNetworkListener.Stub.asInterface(null));
    assertNull(ParcelableInputStream.Stub.asInterface(null));

    assertEquals("anetwork.channel.aidl.ParcelableNetworkListener", descriptor(recorder));
    assertEquals("anetwork.channel.aidl.ParcelableInputStream", descriptor(stream));
  }

  private static String descriptor(IBinder stub) throws Exception {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      // INTERFACE_TRANSACTION asks the stub to write its descriptor string into the reply.
      assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
      return reply.readString();
    } finally {
      // Recycling in finally returns both parcels to the pool even when an assertion fails.
      reply.recycle();
      data.recycle();
    }
  }
}
