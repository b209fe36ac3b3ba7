package com.zenbefen.android.factory.cacheserver;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * 本机的缓存播放服务：在 localhost:12345 上按请求路径返回已缓存的文件（m3u8 与分片）；
 * 只给视频缓存目录（VideoCacheUtil.getPath）里的文件，其他路径都是 404。
 */
public class VideoServer {
    public static final int PORT = 12345;
    private ServerSocket serverSocket;
    private String root;

    public void start() throws IOException {
        // The root is canonical and ends with a separator, so the prefix test in serve matches
        // whole directory names: with root "/data/cache/", a file in "/data/cache2/" does not
        // pass.
        root = new File(VideoCacheUtil.getPath(BaseApplication.getInstance(), Variable.PACKAGE_NAME)).getCanonicalPath() + File.separator;
        serverSocket = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Connections are handled one after another on this thread, so a long download
                // delays the next request.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        try {
                            serve(socket);
                        } catch (IOException e) {
                            // 客户端已断开，继续处理后续请求
                        }
                    } catch (IOException e) {
                        // accept throws once stop has closed the socket, and returning here ends
                        // the thread.
                        return;
                    }
                }
            }
        }, "VideoServer");
        // As a daemon the thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // 已关闭
        }
        // Cleared so the accept loop's null check stops it and a later start gets a new socket.
        serverSocket = null;
    }

    private void serve(Socket socket) throws IOException {
        try {
            InputStream in = socket.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            // Reads byte by byte up to the first newline; headers and any body are never read.
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            // For "GET /data/cache/a.m3u8 HTTP/1.1" the split gives the path in parts[1]; a line
            // with no space yields one part and a 404.
            String[] parts = line.toString().trim().split(" ");
            OutputStream out = socket.getOutputStream();
            // Decoding and then canonicalizing resolves escapes, "." and ".." before the root
            // check, so "/data/cache/../x" becomes "/data/x" and fails it.
            File file = parts.length > 1 ? new File(URLDecoder.decode(parts[1], "UTF-8")).getCanonicalFile() : null;
            if (file == null || !file.isFile() || !file.getPath().startsWith(root)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            // Files ending in .m3u8 get the playlist MIME type and everything else is sent as raw
            // bytes.
            String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
            // Content-Length comes from file.length() before copying, so the header reflects the
            // size at that moment.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes("UTF-8"));
            FileInputStream fin = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = fin.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                fin.close();
            }
        } finally {
            // Every response closes the connection, so each request needs a new socket.
            socket.close();
        }
    }
}
