// Stand-in for the product's web site, which holds version.txt for the update check
// (Info > Check for UpDate). It serves the files of FOLDER by the request's path and answers 404
// for any other path; stubs/website, beside it, is the folder to serve. The sketch keeps its URL
// and reaches this as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
// requests come in proxy form (GET http://host/path), whose path is the URI's path.
// Run: java stubs/WebSite.java PORT FOLDER
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WebSite
{
    public static void main(String args[]) throws IOException
    {
	Path folder = Paths.get(args[1]);
	HttpServer server =
		HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
	server.createContext("/", exchange -> {
	    Path file = folder.resolve("." + exchange.getRequestURI().getPath());
	    if (Files.isRegularFile(file)) {
		byte[] body = Files.readAllBytes(file);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
		    out.write(body);
		}
	    }
	    else {
		exchange.sendResponseHeaders(404, -1);
	    }
	    exchange.close();
	});
	server.start();
	System.out.println("WebSite: serving " + folder + " on port " + args[0]);
    }
}
