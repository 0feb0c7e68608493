/*
 * Lazily creates one shared AccountProvider that reads, deletes or upserts Account rows keyed by
 * code through the current DAO session. The instance is rebuilt whenever instanceNullOrOld reports
 * it missing or stale. That check runs again under the class lock, so concurrent callers build at
 * most one replacement.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Account;

public class AccountProvider extends BasicProvider {

	private static volatile AccountProvider sInstance = null;

	public static final String fCodeVisit = "account_code_visit";

	public static AccountProvider getInstance() {
		if (instanceNullOrOld(sInstance)) {
			synchronized (AccountProvider.class) {
				if (instanceNullOrOld(sInstance)) {
					sInstance = new AccountProvider();
				}
			}
		}

		return sInstance;
	}

	private AccountProvider() {
	}

	public Account getAccount(String code) {
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		AccountDao accountDao = daoSession.getAccountDao();
		// unique() returns null when no row has this code.
		return accountDao.queryBuilder().where(AccountDao.Properties.Code.eq(code)).unique();
	}

	public void deleteAccount(String code) {
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		AccountDao accountDao = daoSession.getAccountDao();
		accountDao.queryBuilder().where(AccountDao.Properties.Code.eq(code)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Looks up the row by code first, so an existing row keeps its key and is overwritten in
	 * place. insertOrReplace then writes all five fields, replacing earlier values even with null.
	 */
	public void registerOrUpdateAccount(String code, String driver, String login, String pwd, String badge) {
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		final AccountDao accountDao = daoSession.getAccountDao();
		Account a = accountDao.queryBuilder().where(AccountDao.Properties.Code.eq(code)).unique();
		if (a == null) {
			a = new Account();
		}
		a.setCode(code);
		a.setDriver(driver);
		a.setLogin(login);
		a.setPassword(pwd);
		a.setBadge(badge);
		accountDao.insertOrReplace(a);
	}

}
