/*
 * Stand-in for GTalk's XMPP server (talk.google.com:5222, service gmail.com), which can't be had
 * here. The served embeddable server tried (Apache Vysper 0.7) needs TLS, and its TLS loops under
 * Robolectric. This one speaks plaintext XMPP on 127.0.0.1:5222: SASL PLAIN against its own
 * accounts, resource binding, sessions, an empty roster, presence, and chat routing between the
 * users that are connected.
 *
 * Alone: java stubs/server/xmpp/GTalkServer.java dealer.shop@gmail.com:secret recharge.desk@gmail.com:secret
 */
package xmpp;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class GTalkServer {

	static final String DOMAIN = "gmail.com";

	/** An element read from the stream: its name, attributes, text and children. */
	static class Node {
		String name, text = "";
		final Map<String, String> attributes = new HashMap<String, String>();
		final List<Node> children = new ArrayList<Node>();

		Node child(String childName) {
			for (Node child : children) if (child.name.equals(childName)) return child;
			return null;
		}
	}

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, List<Session>> online = new ConcurrentHashMap<String, List<Session>>();
	private ServerSocket serverSocket;

	/** Each account as user@gmail.com:password. */
	public GTalkServer(String... accounts) {
		for (String account : accounts) {
			int colon = account.lastIndexOf(':');
			this.accounts.put(account.substring(0, colon), account.substring(colon + 1));
		}
	}

	public static void main(String[] args) throws IOException {
		new GTalkServer(args).start();
		System.out.println("GTalk XMPP stand-in (" + DOMAIN + ") on 127.0.0.1:5222");
	}

	public GTalkServer start() throws IOException {
		serverSocket = new ServerSocket(5222, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(() -> {
			try {
				while (true) new Thread(new Session(serverSocket.accept())).start();
			} catch (IOException closed) {
				// stopped
			}
		}, "xmpp-accept");
		acceptor.start();
		return this;
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (List<Session> sessions : online.values()) {
			for (Session session : sessions) {
				session.send("</stream:stream>");
				session.close();
			}
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	class Session implements Runnable {
		final Socket socket;
		final Writer out;
		String user, jid;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			if (user != null) online.getOrDefault(user, new ArrayList<Session>()).remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}

		public void run() {
			try {
				XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(socket.getInputStream(), "UTF-8");
				while (reader.hasNext()) {
					int event = reader.next();
					if (event == XMLStreamConstants.END_ELEMENT) break; // </stream:stream>
					if (event != XMLStreamConstants.START_ELEMENT) continue;
					if (reader.getLocalName().equals("stream")) {
						openStream();
					} else {
						handle(read(reader));
					}
				}
			} catch (XMLStreamException | IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		Node read(XMLStreamReader reader) throws XMLStreamException {
			Node node = new Node();
			node.name = reader.getLocalName();
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				node.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
			}
			while (true) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) node.children.add(read(reader));
				else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) node.text += reader.getText();
				else if (event == XMLStreamConstants.END_ELEMENT) return node;
			}
		}

		void openStream() {
			// The features offer SASL PLAIN at once, with no STARTTLS element, whereas Google's
			// server required STARTTLS before it would offer any SASL mechanism.
			String features = user == null
					? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
					: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>";
			send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
					+ UUID.randomUUID() + "' from='" + DOMAIN + "' version='1.0'><stream:features>" + features + "</stream:features>");
		}

		void handle(Node stanza) {
			String id = escape(stanza.attributes.getOrDefault("id", ""));
			if (stanza.name.equals("auth")) {
				// PLAIN: authzid NUL authcid NUL password
				String[] plain = new String(Base64.getDecoder().decode(stanza.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
				String name = plain.length == 3 ? plain[1] : "";
				String bare = name.contains("@") ? name : name + "@" + DOMAIN;
				if (plain.length == 3 && plain[2].equals(accounts.get(bare))) {
					user = bare;
					send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
				} else {
					send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
				}
			} else if (user == null) {
				send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
				close();
			} else if (stanza.name.equals("iq")) {
				Node bind = stanza.child("bind");
				if (bind != null) {
					Node resource = bind.child("resource");
					jid = user + "/" + (resource != null && !resource.text.isEmpty() ? resource.text : UUID.randomUUID());
					online.computeIfAbsent(user, u -> new CopyOnWriteArrayList<Session>()).add(this);
					send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
							+ escape(jid) + "</jid></bind></iq>");
				} else if (stanza.child("session") != null) {
					send("<iq type='result' id='" + id + "'/>");
				} else if (stanza.child("query") != null && "get".equals(stanza.attributes.get("type"))) {
					send("<iq type='result' id='" + id + "'><query xmlns='jabber:iq:roster'/></iq>");
				} else if (!"result".equals(stanza.attributes.get("type"))) {
					send("<iq type='error' id='" + id + "'><error type='cancel'>"
							+ "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
				}
			} else if (stanza.name.equals("message") && stanza.child("body") != null) {
				String to = stanza.attributes.getOrDefault("to", "");
				String xml = "<message from='" + escape(jid) + "' to='" + escape(to) + "' type='"
						+ escape(stanza.attributes.getOrDefault("type", "normal")) + "' id='" + id + "'><body>"
						+ escape(stanza.child("body").text) + "</body></message>";
				int slash = to.indexOf('/');
				for (Session session : online.getOrDefault(slash < 0 ? to : to.substring(0, slash), new ArrayList<Session>())) {
					if (slash < 0 || to.equals(session.jid)) session.send(xml);
				}
			}
			// presence: no roster holds subscriptions, so there is no one to tell
		}
	}
}
