package com.lormelio.mx.engine.remote;

import com.qo.logger.Log;
import com.lormelio.mx.engine.JSONUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;

/** Manages a list of user accounts.
 *
 *  Maintains a list of user accounts and keeps it stored as JSON in a file.
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();
    private final File accountsFile;
    private final ArrayList<Account> accounts;
    
    /**
     * Accounts are loaded from the file immediately. A missing file gives an empty list.
     */
    public AccountManager(File accountsFile) {
        this.accountsFile = accountsFile;
        accounts = new ArrayList<Account>();
        loadAccounts();
    }

    /**
     * The list is cleared first, so a parse failure leaves only the entries added before it.
     * Entries that are not objects, or that fromJSONObject() rejects, are skipped one by one
     * without dropping the rest.
     */
    private void loadAccounts() {
        accounts.clear();
        if (!accountsFile.exists()) {
            return;
        }
        
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(accountsFile));
            JSONArray accountsArray = JSONUtils.parseAsJSONArray(reader);
            for (int i = 0; i < accountsArray.length(); ++i) {
                JSONObject accountJSON = JSONUtils.safeGetJSONObject(accountsArray, i);
                if (accountJSON == null)
                    continue;
                Account account = Account.fromJSONObject(accountJSON);
                if (account != null) {
                    accounts.add(account);
                } else {
                    Log.w(TAG, "Could not create Account from accounts[" + i + "]");
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Could read from accounts file " + accountsFile, e);
        } catch (JSONException e) {
            Log.e(TAG, "Could not parse accounts JSON.", e);
        } finally {
            StreamUtils.closeReader(reader);
        } 
    }
    
    /**
     * The whole file is rewritten from the in-memory list on every change. If an account fails to
     * serialize, the loop stops and only the accounts before it are written.
     */
    private void saveAccounts() {
        JSONArray accountsArray = new JSONArray();
        try {
            for (Account account : accounts) {
                accountsArray.put(account.toJSONObject());
            }
        } catch (JSONException e) {
            Log.e(TAG, "Could not write to accounts file " + accountsFile, e);
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(accountsFile));
            writer.write(JSONUtils.toString(accountsArray));
        } catch (IOException e) {
            Log.e(TAG, "Could not write to accounts file " + accountsFile, e);
        } finally {
            StreamUtils.closeWriter(writer);
        }
    }
    
    /**
     * This uses the same rule as Account.equals(): the tag must match exactly and the name is
     * compared ignoring case.
     */
    public boolean accountExists(String m_tag, String name) {
        for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
            Account M_account = (Account)iterator.next();
            if (M_account.getService().getTag().equals(m_tag)
                && M_account.getName().equalsIgnoreCase(name))
                return true;
        }

        return false;
    }
    
    public void addAccount(Account account) {
        accounts.add(account);
        saveAccounts();
    }

    /**
     * Removal goes through Account.equals(), so any account with the same tag and a
     * case-insensitively equal name is removed, even if it is a different object.
     */
    public void deleteAccount(Account account) {
        accounts.remove(account);
        saveAccounts();
    }

    /**
     * The returned array is new, but the Account objects in it are shared with the manager.
     */
    public Account[] getAccountList() {
        return accounts.toArray(new Account[accounts.size()]);
    }

    /**
     * Only the first equal account is replaced. If none matches, newAccount is appended. The file
     * is saved in both cases.
     */
    public void replaceAccount(Account oldAccount, Account newAccount) {
        boolean replaced = false;
        for (int i = 0; !replaced && i < accounts.size(); ++i) {
            Account account = accounts.get(i);
            if (account.equals(oldAccount)) {
                accounts.set(i,  newAccount);
                replaced = true;
            }
        }
        if (!replaced) {
            accounts.add(newAccount);
        }
        saveAccounts();
    }
    
    /** Replaces services within account objects with updated versions.
     *  
     *  Updates accounts based upon changes to services. If a service
     *  comes down that is in use by an existing account, that account
     *  is updated to point to the newly received service, and that
     *  updated version is written back to the accounts list. This results
     *  in accounts being updated to reflect newly received parameters
     *  for services they are currently using. Services not used by
     *  accounts are ignored.
     *      
     *  @param  services  Array of services that will be used for updating
     *                    the current account service objects.
     */  

    public void updateServices(Service[] services) {
        // Account fields are final, so a new Account is built with the same credentials and root.
        // If several services share a tag, the last one wins. The list is written to the file only
        // by a later add, delete or replace.
        ArrayList<Account> updatedAccounts = new ArrayList<Account>();
        for (Iterator iter = accounts.iterator(); iter.hasNext();) {
            Account account = (Account) iter.next();
            String servicename = account.getService().getTag();
            for (Service s : services) {
                if (servicename.equals(s.getTag())) {
                    account = new Account(s, account.getCredentials(), account.getRoot());
                }
            }
            updatedAccounts.add(account);
        }
        accounts.clear();
        accounts.addAll(updatedAccounts);
    }

   
}
