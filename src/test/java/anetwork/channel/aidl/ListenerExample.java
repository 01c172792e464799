package anetwork.channel.aidl;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.os.RemoteException;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test: a "network" side sends a response's header, progress, body stream and
 * finish to a "client" side's listener. CrossProcess stands in for the binder driver between the
 * two processes, so every call goes through a Proxy and onTransact. Run it alone with
 * mvn -B test -Dtest=ListenerExample
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerExample {
  /** The client side: prints each callback and reads the body through the stream it is handed. */
  static class PrintingListener extends ParcelableNetworkListener.Stub {
    public boolean onHeader(int code, ParcelableHeader header) {
      System.out.println("header: " + code);
      for (Map.Entry<String, List<String>> field : header.getHeader().entrySet()) {
        System.out.println("  " + field.getKey() + ": " + String.join(", ", field.getValue()));
      }
      return true;
    }

    public void onProgress(DefaultProgressEvent event) {
      System.out.println("progress: " + event.getSize() + "/" + event.getTotal());
    }

    public void onInputStream(ParcelableInputStream stream)
        throws RemoteException {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[16];
      int count;
      while ((count = stream.read(buffer)) > 0) {
        body.write(buffer, 0, count);
      }
      stream.close();
      System.out.print("body:\n" + body.toString(UTF_8));
    }

    public void onFinish(DefaultFinishEvent event) {
      System.out.println("finish: " + event.getCode() + " " + event.getDesc());
    }

    public byte readByte() {
      return 0;
    }
  }

  /** The network side: reaches the listener through asInterface and reports the response. */
  @Test
  public void run()
      throws RemoteException {
    byte[] body = "first line of the body\nsecond line\nthird and last line\n".getBytes(UTF_8);
    ParcelableNetworkListener listener =
        ParcelableNetworkListener.Stub.asInterface(CrossProcess.binder(new PrintingListener()));

    listener.onHeader(200, new ParcelableHeader(Map.of(
        "Content-Type", List.of("text/plain; charset=utf-8"),
        "Content-Length", List.of(String.valueOf(body.length)),
        "Cache-Control", List.of("no-cache", "no-store"))));
    for (int received = 0; received < body.length; received += 20) {
      listener.onProgress(new DefaultProgressEvent(Math.min(received + 20, body.length), body.length));
    }
    listener.onInputStream(
        ParcelableInputStream.Stub.asInterface(CrossProcess.binder(new ByteArrayStream(body))));
    listener.onFinish(new DefaultFinishEvent(200, "OK"));
  }
}
