/*
 * Wraps an HTTP cookie so it can be written with Java serialization. writeObject writes name,
 * value, comment, domain, expiry date and path as objects, then the version and secure flag;
 * readObject reads them back in the same order into a new BasicClientCookie. After deserialization
 * the transient cookie field is null, so getCookie returns the restored copy; before that it
 * returns the wrapped cookie.
 */
package com.selvavik.hotel.webhacker.fetcher;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SerializableCookie implements Serializable {
	private static final long serialVersionUID = 6374381828722046732L;
	private final transient Cookie cookie;
	/**
	 * Set only by readObject; ports and other cookie attributes are not written, so the restored
	 * copy lacks them.
	 */
	private transient BasicClientCookie restoredCookie;
     
    public SerializableCookie(Cookie cookie) {
            this.cookie = cookie;
    }
     
    public Cookie getCookie() {
            Cookie bestCookie = cookie;
            if (restoredCookie != null) {
                    bestCookie = restoredCookie;
            }
            return bestCookie;
    }
     
    /**
     * SneakyThrows lets the stream's IOException escape without a throws clause.
     */
    @SneakyThrows
    private void writeObject(ObjectOutputStream out) {
		// The order of these writes is the stored format: readObject must read the same fields in
		// the same order, so adding a field means changing both methods.
		out.writeObject(this.cookie.getName());
		out.writeObject(this.cookie.getValue());
		out.writeObject(this.cookie.getComment());
		out.writeObject(this.cookie.getDomain());
		out.writeObject(this.cookie.getExpiryDate());
		out.writeObject(this.cookie.getPath());
		out.writeInt(this.cookie.getVersion());
		out.writeBoolean(this.cookie.isSecure());
    }
     
    @SneakyThrows
    private void readObject(ObjectInputStream in) {
		String name = (String)in.readObject();
		String value = (String)in.readObject();
		this.restoredCookie = new BasicClientCookie(name,value);
		this.restoredCookie.setComment((String)in.readObject());
		this.restoredCookie.setDomain((String)in.readObject());
		this.restoredCookie.setExpiryDate((Date)in.readObject());
		this.restoredCookie.setPath((String)in.readObject());
		this.restoredCookie.setVersion(in.readInt());
		this.restoredCookie.setSecure(in.readBoolean());
    }
}
