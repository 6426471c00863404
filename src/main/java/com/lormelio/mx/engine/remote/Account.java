/*
 * Holds one remote account as a service, an array of credential strings and a root Uri, built
 * directly or from JSON by fromJSONObject and written back with toJSONObject under the same keys.
 * Java serialization stores the service and credentials by default, while the transient root is
 * written and read as a separate string. Two accounts count as the same when their service tags
 * match and their first credentials match case-insensitively, and hashCode follows the same rule.
 */
package com.lormelio.mx.engine.remote;

import android.net.Uri;

import com.lormelio.mx.engine.JSONUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account object: holds the service, the credentials and the root URI
 * of an account.
 */
public class Account implements Serializable {

    /**
     * The credentials array is cloned, so later changes to the caller's array do not reach this
     * account; a null array throws here.
     */
    public Account(Service service, String[] credentials, Uri root) {
        m_service = service;
        m_credentials = credentials.clone();
        this.root = root;
    }
    
    /**
     * Returns null as soon as the service object, the credentials array, any single credential or
     * the root string comes back null; the serviceTag value is passed to Service without a null
     * check.
     */
    public static Account fromJSONObject(JSONObject accountJSON) {
        String tag = JSONUtils.safeGetString(accountJSON, "serviceTag");
        JSONObject serviceJSON = JSONUtils.safeGetJSONObject(accountJSON, "service");
        if (serviceJSON == null) {
            return null; 
        }
        Service service = new Service(tag, serviceJSON);
        JSONArray credentialsArray = JSONUtils.safeGetJSONArray(accountJSON, "credentials");
        if (credentialsArray == null) {
            return null;
        }
        String[] credentials = new String[credentialsArray.length()];
        for (int i = 0; i < credentialsArray.length(); ++i) {
            String credential = JSONUtils.safeGetString(credentialsArray, i);
            if (credential == null) {
                return null;
            }
            credentials[i] = credential;
        }
        String rootString = JSONUtils.safeGetString(accountJSON, "root");
        if (rootString == null) {
            return null;
        }
        Uri root = Uri.parse(rootString);
        return new Account(service, credentials, root);
    }

    /**
     * Must read in the same order writeObject writes: default fields first, then the root string.
     * Because root is transient it is null after defaultReadObject, so a null string makes the
     * stream invalid.
     */
    private void readObject(ObjectInputStream in) 
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String rootString = (String)in.readObject();
        if (rootString != null) {
            root = Uri.parse(rootString);
        }
        if (root == null) {
            throw new InvalidObjectException("No root URI");
        }
    }

    /**
     * root must be non-null here, since its string form is written after the default fields.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject(); 
        out.writeObject(root.toString());
    }
    
    /**
     * Only the service tag and the name take part; other credentials and the root are ignored, so
     * "Bob" and "bob" under the same tag are equal.
     */
    public boolean equals(Object other) {
        if (other == null || !(other instanceof Account)) {
            return false;
        }
        Account account = (Account)other;
        return m_service.getTag().equals(account.m_service.getTag()) &&
               getName().equalsIgnoreCase(account.getName()); 
    }

    public String[] getCredentials() {
        return m_credentials.clone();
    }

    public String getName() {
        // The name is the first credential, or "" when there are no credentials.
        return m_credentials.length == 0 ? "" : m_credentials[0];
    }
    
    public Uri getRoot() {
        return root;
    }

    public Service getService() {
        return m_service;
    }
    
    /** Computes the account's hash code.
     *
     *  The hash code is based on the service tag and the user name,
     *  the latter taken case-insensitively to match equals().
     *  
     *  @return  The computed hash code for the account object.
     */
    
    public int hashCode() {
        return m_service.getTag().hashCode() + getName().toLowerCase().hashCode(); 
    }

    public boolean isGuest() {
        // An account is a guest only when it has at least two credentials and the second is an
        // empty string.
        if (m_credentials.length < 2)
            return false;
        return m_credentials[1].length() == 0;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("serviceTag", m_service.getTag());
        object.put("service", m_service.toJSONObject());
        object.put("root", root.toString());
        object.put("credentials", new JSONArray(Arrays.asList(m_credentials)));
        return object;
    }

    private static final long serialVersionUID = -5965142075292419121L;

    private final Service m_service;    
    private final String[] m_credentials;
    /**
     * Transient, so it is written and read as a string by writeObject and readObject.
     */
    private transient Uri root;

}
