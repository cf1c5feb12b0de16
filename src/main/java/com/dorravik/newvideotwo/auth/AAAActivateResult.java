/*
 * Holds the fields parsed from an activation response as raw strings.
 */
package com.dorravik.newvideotwo.auth;

import java.io.Serializable;

public class AAAActivateResult implements Serializable{
	public String CODE;
	public String INFO;
	public String USERID;
	public String ACTIVATETM;
}
