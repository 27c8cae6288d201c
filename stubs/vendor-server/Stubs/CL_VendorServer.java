/*
 * STAND-IN for the vendor's web servers (downloads, upgrade version file, online date), which can't
 * be reached here. An HTTPS server on 127.0.0.1 that serves the files of a folder, as a download
 * server does, and answers /time.aspx with today's date as DDDdd/MM/yyyyDDD.
 * At its start it writes into its keys folder a certificate for the vendor's host names made with
 * keytool (keystore.jks), the trust store for the program (truststore.jks) and a hosts file that
 * points those names at 127.0.0.1 (hosts, for -Djdk.net.hosts.file).
 *
 * java stubs/vendor-server/Stubs/CL_VendorServer.java FOLDER KEYS_FOLDER [PORT]
 */
package Stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CL_VendorServer
{
	// The vendor's host names that the program names
	private static final String[] HOSTS = { "www.vendor-downloads.example", "www.software-vendor.example", "activation.vendor.example",
		"activ.software-vendor.example", "e-commerce-support.software-vendor.example", "redirections.software-vendor.example" };
	private static final String PASSWORD = "changeit";

	public static void main(String[] args) throws Exception
	{
		start(new File(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 443);
		System.out.println("Serving " + args[0] + " on https://127.0.0.1; trust store and hosts file in " + args[1]);
	}

	public static HttpsServer start(File _folder, File _keys, int _port) throws Exception
	{
		writeKeys(_keys);
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(new File(_keys, "keystore.jks")))
		{
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", _port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> answer(exchange, _folder));
		server.start();
		return server;
	}

	private static void answer(HttpExchange _exchange, File _folder) throws java.io.IOException
	{
		String path = _exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		File file = new File(_folder, path).getCanonicalFile();
		if (path.equals("/time.aspx"))
			body = ("DDD" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "DDD").getBytes(StandardCharsets.US_ASCII);
		else if (file.isFile() && file.toPath().startsWith(_folder.getCanonicalFile().toPath()))
			body = Files.readAllBytes(file.toPath());
		else
		{
			status = 404;
			body = "Not found".getBytes(StandardCharsets.US_ASCII);
		}
		_exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = _exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	// Certificate for the host names, trust store and hosts file, made anew at each start
	private static void writeKeys(File _keys) throws Exception
	{
		_keys.mkdirs();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		String keyStore = new File(_keys, "keystore.jks").getPath();
		String trustStore = new File(_keys, "truststore.jks").getPath();
		String certificate = new File(_keys, "vendor.cer").getPath();
		String names = "";
		String hosts = "";
		for (String host : HOSTS)
		{
			names += (names.isEmpty() ? "SAN=" : ",") + "dns:" + host;
			hosts += "127.0.0.1 " + host + "\n";
		}
		new File(keyStore).delete();
		new File(trustStore).delete();
		keytool(keytool, "-genkeypair", "-alias", "vendor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0],
			"-ext", names, "-storetype", "JKS", "-keystore", keyStore, "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool(keytool, "-exportcert", "-alias", "vendor", "-keystore", keyStore, "-storepass", PASSWORD, "-file", certificate);
		keytool(keytool, "-importcert", "-noprompt", "-alias", "vendor", "-file", certificate, "-storetype", "JKS", "-keystore", trustStore, "-storepass", PASSWORD);
		Files.write(new File(_keys, "hosts").toPath(), hosts.getBytes(StandardCharsets.US_ASCII));
	}

	private static void keytool(String... _command) throws Exception
	{
		Process process = new ProcessBuilder(_command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (process.waitFor() != 0)
			throw new IllegalStateException(String.join(" ", _command));
	}
}
