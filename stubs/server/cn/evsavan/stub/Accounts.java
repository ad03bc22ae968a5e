// Stand-in, not part of the app: the app's server (stubs/server); its users.
package cn.evsavan.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/** The stand-in server's users. */
public final class Accounts {

	private final List<Account> all = new ArrayList<Account>();
	private final SecureRandom random = new SecureRandom();
	private int lastUid = 10000;

	/** A new account for the phone, with a fresh number and a random six-digit password. */
	public synchronized Account create(String phone) {
		lastUid++;
		String password = String.valueOf(100000 + random.nextInt(900000));
		Account account = new Account(String.valueOf(lastUid), "8" + lastUid, password, phone);
		all.add(account);
		return account;
	}

	/** The account that id (uid, number or phone) names, or null. */
	public synchronized Account byId(String id) {
		for (Account account : all) {
			if (id != null && (id.equals(account.uid) || id.equals(account.number) || id.equals(account.phone))) {
				return account;
			}
		}
		return null;
	}

	/** The account with this phone, or null. */
	public synchronized Account byPhone(String phone) {
		for (Account account : all) {
			if (phone != null && phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	/** The account that id names when key is its password, or null. */
	public synchronized Account find(String id, String key) {
		Account account = byId(id);
		return account != null && account.password.equals(key) ? account : null;
	}

	/** Every account, as a new list. */
	public synchronized List<Account> all() {
		return new ArrayList<Account>(all);
	}
}
