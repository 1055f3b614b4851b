/*
 * Stand-in for the recharge gateway, a server that can't be had here. It keeps real state (dealer
 * accounts with PIN and balance, child users, transactions, payments, complaints, push
 * registrations, DMT customers, beneficiaries, pending OTPs, DMT transfers) and computes each
 * reply from it, in the formats the app parses. OTPs go to its log, as the customer's SMS would. It serves
 * HTTP on 127.0.0.1, ports 3028 (servers 1 and 2) and 80 (server 3 and the push registration).
 *
 * Alone: java stubs/server/gateway/RechargeGateway.java 5550000001:1234:1000 [more accounts]
 * (mobile:PIN:balance of each dealer; port 80 needs root).
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RechargeGateway {

	static class Account {
		String mobile, pin, name, parent;
		double balance;
	}

	static class Txn {
		String dealer, status = "SUCCESS", mobile, operator, txnId, rechargeId, date;
		double amount;
	}

	static class Payment {
		String dealer, user, type, paymentType, date, remark;
		double amount, current;
	}

	static class Beneficiary {
		String code, name, bank, accno, ifsc;
		boolean active;
	}

	static class Customer {
		String mobile, name;
		boolean verified;
		final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<String, Beneficiary>();
		final List<String> transfers = new ArrayList<String>();
	}

	/** An OTP sent to a customer: confirms the registration, or adds or deletes a beneficiary. */
	static class Otp {
		String otp, action, customer, bencode;
	}

	final Map<String, Customer> customers = new HashMap<String, Customer>();
	final Map<String, Otp> otps = new HashMap<String, Otp>();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final List<Txn> txns = new ArrayList<Txn>();
	final List<Payment> payments = new ArrayList<Payment>();
	final Map<String, String> complaints = new HashMap<String, String>();
	/** Push registrations: registration id to the dealer's phone. */
	public final Map<String, String> registrations = new LinkedHashMap<String, String>();
	public String news = "Recharge gateway: all operators are up.";
	final Random random = new Random();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private int sequence = 1000;

	/** Each account as mobile:PIN:balance. */
	public RechargeGateway(String... dealers) {
		for (String dealer : dealers) {
			String[] f = dealer.split(":");
			addAccount(f[0], f[1], "Dealer", null, Double.parseDouble(f[2]));
		}
	}

	public static void main(String[] args) throws IOException {
		new RechargeGateway(args).start(3028, 80);
		System.out.println("Recharge gateway stand-in on 127.0.0.1:3028 and :80");
	}

	public RechargeGateway start(int... ports) throws IOException {
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::serve);
			server.start();
			servers.add(server);
		}
		return this;
	}

	public void stop() {
		for (HttpServer server : servers) server.stop(0);
		servers.clear();
	}

	public synchronized double balance(String mobile) {
		return accounts.get(mobile).balance;
	}

	public synchronized String pin(String mobile) {
		return accounts.get(mobile).pin;
	}

	/** The OTP sent with a reference code, as the customer reads it in the SMS. */
	public synchronized String otp(String ref) {
		return otps.get(ref).otp;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST")) {
			query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		String reply;
		synchronized (this) {
			reply = handle(endpoint, query);
		}
		System.out.println("gateway: " + exchange.getRequestURI() + " -> " + reply);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8).trim());
		}
		return map;
	}

	String handle(String endpoint, Map<String, String> q) {
		if (endpoint.isEmpty() && q.containsKey("regId")) {
			registrations.put(q.get("regId"), q.get("phone"));
			return "registered";
		}
		if (endpoint.equals("SmsRechargeRequest") && "json".equals(q.get("source"))) {
			return "[" + json("result", dmtTransfer(q.getOrDefault("Mob", ""), q.getOrDefault("message", ""))) + "]";
		}
		if (DMT_CALLS.contains(endpoint)) {
			Account dealer = accounts.get(q.getOrDefault("Mob", ""));
			if (dealer == null || !dealer.pin.equals(q.get("pin"))) return "[" + json("result", "Invalid PIN") + "]";
			return "(" + dmt(endpoint, q) + ")";
		}
		if (endpoint.equals("SmsRechargeRequest")) {
			// text replies end with a line break, after the last row's terminator
			return command(q.getOrDefault("Mob", ""), q.getOrDefault("message", "")) + "\r\n";
		}
		return "Unknown request " + endpoint;
	}

	static final List<String> DMT_CALLS = List.of("validateCustomer", "registerCustomer", "addBeneficiaryOTP",
			"addBeneficiary", "addBeneficiaryOTPLast", "deleteBeneficiary", "DMTHistory");

	/** Each pair of arguments a key and its value, as one JSON object. */
	static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0) sb.append(',');
			sb.append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}

	String dmt(String call, Map<String, String> q) {
		String mobile = q.getOrDefault("val_mob", "");
		Customer customer = customers.get(mobile);
		switch (call) {
		case "validateCustomer":
			if (customer == null || !customer.verified) return "[" + json("result", "1") + "]";
			List<String> list = new ArrayList<String>();
			for (Beneficiary b : customer.beneficiaries.values()) {
				if (b.active) list.add(json("result", "0", "bencode", b.code, "name", b.name, "bank", b.bank, "accno", b.accno, "ifsc", b.ifsc));
			}
			return list.isEmpty() ? "[" + json("result", "Register") + "]" : "[" + String.join(",", list) + "]";
		case "registerCustomer":
			if (customer != null && customer.verified) return "[" + json("result", "Register") + "]";
			customer = new Customer();
			customer.mobile = mobile;
			customer.name = q.get("fname") + " " + q.get("lname");
			customers.put(mobile, customer);
			return sendOtp("register", customer, null);
		case "addBeneficiary":
			if (customer == null) return "[" + json("result", "1") + "]";
			Beneficiary b = new Beneficiary();
			b.code = "B" + (++sequence);
			b.name = q.get("bnkacc_name");
			b.accno = q.get("bnkacc_no");
			b.ifsc = q.getOrDefault("bnkifsc", "").toUpperCase();
			b.bank = bank(b.ifsc);
			customer.beneficiaries.put(b.code, b);
			return sendOtp("add", customer, b.code);
		case "deleteBeneficiary":
			if (customer == null || !customer.beneficiaries.containsKey(q.get("benecode"))) return "[" + json("result", "1") + "]";
			return sendOtp("delete", customer, q.get("benecode"));
		case "addBeneficiaryOTP":
		case "addBeneficiaryOTPLast":
			Otp otp = otps.get(q.get("bnkotp_Refer"));
			if (otp == null || !otp.customer.equals(mobile) || !otp.otp.equals(q.get("bnkotp"))) {
				// "23" is the add and delete screens' "OTP Missmatch."; registration reads it as success
				return "[" + json("result", call.equals("addBeneficiaryOTP") ? "1" : "23") + "]";
			}
			otps.remove(q.get("bnkotp_Refer"));
			if (otp.action.equals("register")) customer.verified = true;
			else if (otp.action.equals("add")) customer.beneficiaries.get(otp.bencode).active = true;
			else customer.beneficiaries.remove(otp.bencode);
			return "[" + json("result", "0") + "]";
		default: // DMTHistory
			return "[" + (customer == null ? "" : String.join(",", customer.transfers)) + "]";
		}
	}

	private String sendOtp(String action, Customer customer, String bencode) {
		Otp otp = new Otp();
		otp.otp = String.format("%06d", random.nextInt(1000000));
		otp.action = action;
		otp.customer = customer.mobile;
		otp.bencode = bencode;
		String ref = "OTC" + (++sequence);
		otps.put(ref, otp);
		System.out.println("gateway: SMS to " + customer.mobile + ": your OTP is " + otp.otp + " (ref " + ref + ")");
		return "[" + json("result", "0", "otcRefCode", ref) + "]";
	}

	static final Map<String, String> BANKS = Map.of("HDFC", "HDFC BANK LTD", "SBIN", "STATE BANK OF INDIA",
			"ICIC", "ICICI BANK", "UTIB", "AXIS BANK", "PUNB", "PUNJAB NATIONAL BANK", "BARB", "BANK OF BARODA",
			"CNRB", "CANARA BANK", "BKID", "BANK OF INDIA", "UBIN", "UNION BANK OF INDIA", "KKBK", "KOTAK MAHINDRA BANK");

	static String bank(String ifsc) {
		String code = ifsc.length() < 4 ? ifsc : ifsc.substring(0, 4);
		return BANKS.getOrDefault(code, code + " BANK");
	}

	/** "Bp IMPS|NEFT name-accno-bencode-ifsc-DMTF-customer amount pin" */
	String dmtTransfer(String mob, String message) {
		String[] w = message.trim().split("\\s+");
		Account dealer = accounts.get(mob);
		if (dealer == null || w.length != 5 || !w[4].equals(dealer.pin)) return "Invalid PIN";
		String[] f = w[2].split("-");
		Customer customer = f.length == 6 ? customers.get(f[5]) : null;
		Beneficiary b = customer == null ? null : customer.beneficiaries.get(f[2]);
		if (b == null || !b.active) return "Invalid Beneficiary";
		double amount;
		try {
			amount = amount(w[3]);
		} catch (NumberFormatException e) {
			return "Invalid Amount";
		}
		if (dealer.balance < amount) return "Insufficient balance: " + money(dealer.balance);
		Txn txn = debit(dealer, w[1], b.accno, amount);
		String time = "/Date(" + System.currentTimeMillis() + "+0530)/";
		customer.transfers.add(0, json("Status", txn.status, "Mobile", b.name + " " + b.accno, "Service", w[1],
				"ClientId", txn.rechargeId, "RechargeType", "DMT", "Amount", money(amount), "CurTime", time,
				"ProcessTime", time, "OperatorTransId", "OP" + txn.rechargeId, "TranscationId", txn.txnId));
		return w[1] + " of Rs " + money(amount) + " to " + b.name + " is SUCCESS. Txn ID: " + txn.txnId;
	}

	String command(String mob, String message) {
		String[] w = message.trim().split("\\s+");
		String cmd = w[0];
		Account dealer = accounts.get(mob);
		if (cmd.equalsIgnoreCase("news")) return news;
		if (dealer == null) return "Mobile No " + mob + " is not registered";
		if (cmd.equalsIgnoreCase("Auth")) return w.length == 2 && w[1].equals(dealer.pin) ? "True" : "False";
		if (cmd.equalsIgnoreCase("chgpin")) {
			if (w.length != 3 || !w[1].equals(dealer.pin)) return "Invalid PIN";
			dealer.pin = w[2];
			return "New PIN of MobileNo " + mob + " is " + w[2];
		}
		if (w.length < 2 || !w[w.length - 1].equals(dealer.pin)) return "Invalid PIN";
		try {
			switch (cmd.toLowerCase()) {
			case "bal":
				return "Your Balance is " + money(dealer.balance) + " and your Mobile No is " + mob;
			case "rr": case "dth": case "stv": case "pp":
				return recharge(dealer, w[1], w[2], amount(w[3]));
			case "bp":
				return moneyTransfer(dealer, w[1], w[2].split("-"), amount(w[3]));
			case "tfr":
				return transfer(dealer, w[1], amount(w[2]), true);
			case "ret":
				return transfer(dealer, w[1], amount(w[2]), false);
			case "reg":
				return createUser(dealer, w[1], w[2]);
			case "last25":
				return rows(dealer, null, 25);
			case "status":
				return rows(dealer, w[1], Integer.MAX_VALUE);
			case "crlist":
				return payments(dealer, "Credit");
			case "drlist":
				return payments(dealer, "Debit");
			case "com":
				return complaint(dealer, w[1]);
			case "comstatus":
				String id = complaints.get(w[1]);
				return id == null ? "No complaint for Recharge ID " + w[1] : "Complaint " + id + " for Recharge ID " + w[1] + " is Pending";
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			return "Invalid format of " + cmd;
		}
		return "Invalid command " + cmd;
	}

	private static double amount(String text) {
		double amount = Double.parseDouble(text);
		if (amount <= 0) throw new NumberFormatException(text);
		return amount;
	}

	private static String money(double amount) {
		return String.format("%.2f", amount);
	}

	private static String now() {
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
	}

	Account addAccount(String mobile, String pin, String name, String parent, double balance) {
		Account account = new Account();
		account.mobile = mobile;
		account.pin = pin;
		account.name = name;
		account.parent = parent;
		account.balance = balance;
		accounts.put(mobile, account);
		return account;
	}

	Txn debit(Account dealer, String operator, String mobile, double amount) {
		dealer.balance -= amount;
		Txn txn = new Txn();
		txn.dealer = dealer.mobile;
		txn.operator = operator;
		txn.mobile = mobile;
		txn.amount = amount;
		txn.txnId = "TX" + (++sequence);
		txn.rechargeId = String.valueOf(sequence);
		txn.date = now();
		txns.add(txn);
		return txn;
	}

	private String recharge(Account dealer, String operator, String mobile, double amount) {
		if (dealer.balance < amount) return "Insufficient balance: " + money(dealer.balance);
		Txn txn = debit(dealer, operator, mobile, amount);
		return "Recharge of Rs " + money(amount) + " to " + mobile + " (" + operator + ") is SUCCESS. Txn ID: "
				+ txn.txnId + ", Recharge ID: " + txn.rechargeId + ". Your Balance is " + money(dealer.balance);
	}

	private String moneyTransfer(Account dealer, String kind, String[] f, double amount) {
		if (f.length < 4) return "Invalid format of BP";
		if (dealer.balance < amount) return "Insufficient balance: " + money(dealer.balance);
		Txn txn = debit(dealer, kind, f[1], amount);
		return kind + " of Rs " + money(amount) + " to " + f[0].replace('_', ' ') + " (" + f[1] + ", " + f[2]
				+ ") requested by " + f[3] + " is SUCCESS. Txn ID: " + txn.txnId + ". Your Balance is " + money(dealer.balance);
	}

	private String transfer(Account dealer, String mobile, double amount, boolean credit) {
		Account user = accounts.get(mobile);
		if (user == null || !dealer.mobile.equals(user.parent)) return "User " + mobile + " is not your user";
		Account from = credit ? dealer : user, to = credit ? user : dealer;
		if (from.balance < amount) return "Insufficient balance of " + from.mobile + ": " + money(from.balance);
		from.balance -= amount;
		to.balance += amount;
		Payment p = new Payment();
		p.dealer = dealer.mobile;
		p.user = mobile;
		p.amount = amount;
		p.current = dealer.balance;
		p.type = credit ? "Credit" : "Debit";
		p.paymentType = credit ? "Transfer" : "Revert";
		p.remark = "Payment " + p.paymentType;
		p.date = now();
		payments.add(p);
		return "Rs " + money(amount) + (credit ? " transferred to " : " reverted from ") + mobile
				+ ". Your Balance is " + money(dealer.balance);
	}

	private String createUser(Account dealer, String name, String mobile) {
		if (accounts.containsKey(mobile)) return "Mobile No " + mobile + " is already registered";
		Account user = addAccount(mobile, String.format("%04d", random.nextInt(10000)), name, dealer.mobile, 0);
		return "User " + name + " created with Mobile No " + mobile + " and PIN " + user.pin;
	}

	private String rows(Account dealer, String mobile, int max) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = txns.size() - 1; i >= 0 && count < max; i--) {
			Txn t = txns.get(i);
			if (!t.dealer.equals(dealer.mobile) || (mobile != null && !mobile.equals(t.mobile))) continue;
			count++;
			String amount = money(t.amount);
			if (mobile == null) {
				sb.append(String.join("*", t.status, t.mobile, t.operator, amount, t.txnId, t.rechargeId, t.date)).append("||");
			} else {
				sb.append(String.join("*", t.status, t.mobile, t.operator, amount, t.txnId, t.date, t.rechargeId)).append("</br>");
			}
		}
		return count == 0 ? "No records found" : sb.toString();
	}

	private String payments(Account dealer, String type) {
		StringBuilder sb = new StringBuilder();
		for (int i = payments.size() - 1; i >= 0; i--) {
			Payment p = payments.get(i);
			if (p.dealer.equals(dealer.mobile) && p.type.equals(type)) {
				sb.append(String.join(",", money(p.amount), money(p.current), p.type, p.user, p.paymentType, p.date, p.remark))
						.append("</br>");
			}
		}
		return sb.length() == 0 ? "No records found" : sb.toString();
	}

	private String complaint(Account dealer, String rechargeId) {
		for (Txn t : txns) {
			if (t.dealer.equals(dealer.mobile) && t.rechargeId.equals(rechargeId)) {
				String id = complaints.get(rechargeId);
				if (id != null) return "Complaint " + id + " is already registered for Recharge ID " + rechargeId;
				id = "CP" + (++sequence);
				complaints.put(rechargeId, id);
				return "Complaint " + id + " registered for Recharge ID " + rechargeId;
			}
		}
		return "Recharge ID " + rechargeId + " not found";
	}
}
