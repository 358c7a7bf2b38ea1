/*
 * Round-trips a zzb message made through zzb.zzc() and build(): the bytes parsed by zzb.zzd() give
 * an equal message that re-serializes to the same bytes and matches getSerializedSize, and it
 * differs from what zzb.zzb() returns.
 */
package com.google.android.datatransport.cct.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ZzbTest {

    @Test
    public void builtMessageParsesBackWithTheSameFields() throws Exception {
        zzb message = zzb.zzc().zza(28).zze("Pixel").zzg("sailfish").zzc("QP1A").zza("sailfish_user")
                .zzf("Google").zzd("es_CR").zzb("CR").build();

        byte[] bytes = message.toByteArray();
        zzb parsed = zzb.zzd().parseFrom(bytes);

        assertEquals(message, parsed);
        assertArrayEquals(bytes, parsed.toByteArray());
        assertEquals(bytes.length, message.getSerializedSize());
        assertNotEquals(zzb.zzb(), parsed);
    }
}
