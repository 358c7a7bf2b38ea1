package com.google.android.datatransport.cct.a;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side shared by the zzb message and its builder.
 */
public interface zzc extends MessageLiteOrBuilder {
}
