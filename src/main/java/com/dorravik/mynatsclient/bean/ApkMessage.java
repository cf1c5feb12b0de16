/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.dorravik.mynatsclient.bean;

public class ApkMessage {
}
