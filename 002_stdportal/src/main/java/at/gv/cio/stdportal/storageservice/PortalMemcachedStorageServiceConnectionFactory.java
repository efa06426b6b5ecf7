/*
 * Supplies a spymemcached connection factory whose default transcoder still serializes values but
 * never reaches its compression threshold, so stored values stay uncompressed; one shared INSTANCE
 * is exposed.
 */
package at.gv.cio.stdportal.storageservice;

import net.spy.memcached.DefaultConnectionFactory;
import net.spy.memcached.transcoders.BaseSerializingTranscoder;
import net.spy.memcached.transcoders.Transcoder;

public class PortalMemcachedStorageServiceConnectionFactory extends DefaultConnectionFactory {
	public static final PortalMemcachedStorageServiceConnectionFactory INSTANCE = new PortalMemcachedStorageServiceConnectionFactory();

	@SuppressWarnings("unchecked")
	@Override
	public Transcoder<Object> getDefaultTranscoder() {
		Transcoder<Object> t = super.getDefaultTranscoder();
		// Only serializing transcoders have a threshold; raising it to Integer.MAX_VALUE means no
		// value is large enough to be compressed.
		if( t instanceof BaseSerializingTranscoder ) {
			((BaseSerializingTranscoder)t).setCompressionThreshold(Integer.MAX_VALUE);
		}
		return t;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int getTimeoutExceptionThreshold() {
		return super.getTimeoutExceptionThreshold();
	}
	
}
