package com.branenor.moudle;

/**
 * An address and optional port; toString gives "ip:port" (just "ip" without a port), the form the
 * 3A address cache stores and parses back.
 */
public class IpInfo {

	private String ip;
	private String port;

	public IpInfo(String ip) {
		this.ip = ip;
	}

	public IpInfo(String ip, String port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	@Override
	public String toString() {
		// With no port, only the ip is written, so a parser must accept both "ip" and "ip:port".
		return port == null ? ip : ip + ":" + port;
	}
}
