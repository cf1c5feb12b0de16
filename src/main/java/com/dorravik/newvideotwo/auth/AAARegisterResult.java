/*
 * Holds the registration response fields as raw strings, including the token and the server
 * addresses.
 */
package com.dorravik.newvideotwo.auth;

import java.io.Serializable;

public class AAARegisterResult implements Serializable{
	public String CODE;
	public String INFO;
	public String USERID;
	public String AUTHTM;
	public String TOKEN;
	public String EPGSVR;
	public String LIVEGSLBSVR;
	public String VODGSLBSVR;
	public String AREAID;
}
