/*
 * Static entry points for byte sinks and sources. File, stream and socket adapters are forwarded
 * to JvmByteStreams, while the blackhole sink and the buffering wrappers come from ByteStreams.
 * The class keeps no state. buffered and bufferedSource accept the sinks and sources the other
 * methods return, so a raw one can be wrapped in a second call. Exceptions from the delegates
 * propagate unchanged.
 */
package gl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class FileIoKt {
   /**
    * Opens the file for appending; a FileNotFoundException from the delegate reaches the caller.
    */
   public static final ByteSink appendingSink(File file) throws FileNotFoundException {
      return JvmByteStreams.appendingSink(file);
   }

   public static final ByteSink blackholeSink() {
      return ByteStreams.blackholeSink();
   }

   public static final BufferedByteSink buffered(ByteSink sink) {
      return ByteStreams.buffered(sink);
   }

   public static final BufferedByteSource bufferedSource(ByteSource source) {
      return ByteStreams.bufferedSource(source);
   }

   /**
    * Forwarded like the rest, though it inspects an AssertionError rather than building a stream.
    */
   public static final boolean isAndroidAssertionError(AssertionError error) {
      return JvmByteStreams.isAndroidAssertionError(error);
   }

   public static final ByteSink fileSinkWithAppend(File file, boolean append) throws FileNotFoundException {
      return JvmByteStreams.fileSinkWithAppend(file, append);
   }

   public static final ByteSink outputStreamSink(OutputStream stream) {
      return JvmByteStreams.outputStreamSink(stream);
   }

   /**
    * The socket-backed sink and source declare IOException, while the file variants declare only
    * FileNotFoundException.
    */
   public static final ByteSink socketSink(Socket socket) throws IOException {
      return JvmByteStreams.socketSink(socket);
   }

   public static ByteSink fileSinkWithAppendDefault(File file, boolean append, int mask, Object marker) throws FileNotFoundException {
      return JvmByteStreams.fileSinkWithAppendDefault(file, append, mask, marker);
   }

   public static final ByteSource fileSource(File file) throws FileNotFoundException {
      return JvmByteStreams.fileSource(file);
   }

   public static final ByteSource inputStreamSource(InputStream stream) {
      return JvmByteStreams.inputStreamSource(stream);
   }

   public static final ByteSource socketSource(Socket socket) throws IOException {
      return JvmByteStreams.socketSource(socket);
   }

   public static final ByteSink fileSink(File file) throws FileNotFoundException {
      // Truncates rather than appends: it passes append false, mask 1 and a null marker to
      // fileSinkWithAppendDefault, which forwards all four unchanged.
      return fileSinkWithAppendDefault(file, false, 1, (Object)null);
   }
}
