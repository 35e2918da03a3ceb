/*
 * Stand-in for the operator's SMS billing. MicroEmulator's Connector.open looks this class up by
 * name for "sms://" addresses. It answers unpaid: every send fails with an IOException, unless a
 * test's own call to setPaid(true) lets sends through.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	private static boolean paid = false;

	private String address;

	private boolean open;

	/** For tests only: whether the operator bills the sends. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		open = true;
		return this;
	}

	public Message newMessage(String type) {
		if (!"text".equals(type)) {
			throw new IllegalArgumentException("unsupported message type: " + type);
		}
		// This message keeps neither its address nor its text and has no getters, so nothing set
		// on it reaches send; a JSR 120 TextMessage stores and returns both.
		return new TextMessage() {
			public void setAddress(String address) {
			}

			public void setPayloadText(String text) {
			}
		};
	}

	public void send(Message message) throws IOException {
		if (!open) {
			throw new IOException("connection closed");
		}
		if (!paid) {
			throw new IOException("not sent to " + address + ": the operator refused the charge");
		}
	}

	public void close() {
		open = false;
	}
}
