/*
 * Holds a protocol-buffers lite message of one int field, sixteen string fields and one repeated
 * string field, and moves it to and from the wire. Parsing runs through the MERGE_FROM_STREAM case
 * of dynamicMethod, sizing through getSerializedSize and writing through writeTo. All three must
 * agree on the same mapping from field number to member. Messages are built with the nested
 * builder zza, which copies before each write. One immutable default instance backs the builder,
 * the parser and the static accessors.
 */
package com.google.android.datatransport.cct.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class zzb extends GeneratedMessageLite<zzb, zzb.zza> implements zzc {
    /**
     * Shared default instance, made immutable in the static block; the builder starts from it, and
     * the GET_DEFAULT_INSTANCE and MERGE_FROM_STREAM cases return it.
     */
    private static final zzb zza_3 = new zzb();
    /**
     * Parser created lazily in GET_PARSER; volatile so that the double-checked lock there
     * publishes a fully built parser to other threads.
     */
    private static volatile Parser<zzb> zzb_3;
    /**
     * Bit field that is only OR'd with the other message's bits during a merge visit; nothing
     * shown here reads or sets it otherwise.
     */
    private int zzc;
    /**
     * Int written as field 3; zero counts as absent, so a zero value is left off the wire.
     */
    private int zzd;
    /**
     * String members default to empty, which stands for absent: empty strings are neither sized
     * nor written. Field numbers do not follow declaration order; for example zzi is field 6 while
     * zzg is field 8.
     */
    private String zze = "";
    private String zzf = "";
    private String zzg = "";
    private String zzh = "";
    private String zzi = "";
    private String zzj = "";
    private String zzk = "";
    private String zzl = "";
    private String zzm = "";
    private String zzn = "";
    private String zzo = "";
    private String zzp = "";
    private String zzq = "";
    private String zzr = "";
    private String zzs = "";
    private String zzt = "";
    /**
     * Repeated string field 31, which starts as the shared empty list; the parse case swaps in a
     * mutable copy before the first add.
     */
    private Internal.ProtobufList<String> zzu = GeneratedMessageLite.emptyProtobufList();

    static {
        // Freezing the default instance keeps the builders and the parser, which all start from
        // it, from changing it.
        zza_3.makeImmutable();
    }

    /**
     * Private, so instances come only from the builder, the parser or the default instance.
     */
    private zzb() {
    }

    /**
     * Single entry point that the protobuf lite runtime calls for each operation, chosen by
     * methodToInvoke; arg0 and arg1 are used only by the stream-merge and visit cases.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Ends the stream-merge loop at the end of input, or when a field cannot be skipped.
        boolean done = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new zzb();
            // A non-null result reports the message as initialized; no field is checked here, so
            // every instance passes.
            case IS_INITIALIZED:
                return zza_3;
            // Only the repeated list needs freezing, because the int and String members cannot be
            // changed in place.
            case MAKE_IMMUTABLE:
                this.zzu.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new zza();
            case MERGE_FROM_STREAM:
                // Reads tags until it reaches zero. A tag packs the field number and wire type as
                // number*8 + type, so 24 is field 3 as a varint (3*8+0) and 34 is field 4,
                // length-delimited (4*8+2).
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 24:
                                this.zzd = input.readInt32();
                                break;
                            case 34:
                                this.zze = input.readStringRequireUtf8();
                                break;
                            case 42:
                                this.zzf = input.readStringRequireUtf8();
                                break;
                            case 50:
                                // Tag 50 is field 6 (6*8+2) and is stored in zzi; the next two
                                // tags fill zzj and then zzg, in the same order writeTo uses.
                                this.zzi = input.readStringRequireUtf8();
                                break;
                            case 58:
                                this.zzj = input.readStringRequireUtf8();
                                break;
                            case 66:
                                this.zzg = input.readStringRequireUtf8();
                                break;
                            case 74:
                                this.zzh = input.readStringRequireUtf8();
                                break;
                            case 82:
                                this.zzk = input.readStringRequireUtf8();
                                break;
                            case 90:
                                this.zzl = input.readStringRequireUtf8();
                                break;
                            case 98:
                                this.zzm = input.readStringRequireUtf8();
                                break;
                            case 106:
                                this.zzn = input.readStringRequireUtf8();
                                break;
                            case 114:
                                this.zzo = input.readStringRequireUtf8();
                                break;
                            case 122:
                                this.zzp = input.readStringRequireUtf8();
                                break;
                            case 130:
                                this.zzq = input.readStringRequireUtf8();
                                break;
                            case 138:
                                this.zzr = input.readStringRequireUtf8();
                                break;
                            // Tags jump from field 17 to field 26: 210 is 26*8+2.
                            case 210:
                                this.zzs = input.readStringRequireUtf8();
                                break;
                            case 218:
                                this.zzt = input.readStringRequireUtf8();
                                break;
                            // Tag 250 is field 31 (31*8+2); each occurrence appends one element,
                            // so repeated entries on the wire all accumulate.
                            case 250:
                                String s = input.readStringRequireUtf8();
                                // The list may be the shared immutable empty list or a frozen one,
                                // so a mutable copy replaces it before adding.
                                if (!this.zzu.isModifiable()) {
                                    this.zzu = GeneratedMessageLite.mutableCopy(this.zzu);
                                }
                                this.zzu.add(s);
                                break;
                            default:
                                // Unknown fields are skipped and dropped, not kept; if skipField
                                // returns false, as it does on an end-group tag, the loop stops.
                                if (!input.skipField(tag)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave the loop as unchecked exceptions that carry this
                        // partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O failures are first wrapped as a protocol buffer exception, so
                        // they also carry the partial message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Falls through to the shared return of the default instance.
                break;
            case GET_PARSER:
                // Double-checked locking: the first, unsynchronized check skips the lock once the
                // parser exists.
                if (zzb_3 == null) {
                    synchronized (zzb.class) {
                        if (zzb_3 == null) {
                            zzb_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(zza_3);
                        }
                    }
                }
                return zzb_3;
            case GET_DEFAULT_INSTANCE:
                break;
            case VISIT:
                // Visits every field and passes a flag per side telling whether it holds a
                // non-default value (a non-zero int or a non-empty string), so the visitor can
                // choose which value to keep.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                zzb other = (zzb) arg1;
                this.zzd = visitor.visitInt(this.zzd != 0, this.zzd, other.zzd != 0, other.zzd);
                this.zze = visitor.visitString(!this.zze.isEmpty(), this.zze, !other.zze.isEmpty(), other.zze);
                this.zzf = visitor.visitString(!this.zzf.isEmpty(), this.zzf, !other.zzf.isEmpty(), other.zzf);
                this.zzg = visitor.visitString(!this.zzg.isEmpty(), this.zzg, !other.zzg.isEmpty(), other.zzg);
                this.zzh = visitor.visitString(!this.zzh.isEmpty(), this.zzh, !other.zzh.isEmpty(), other.zzh);
                this.zzi = visitor.visitString(!this.zzi.isEmpty(), this.zzi, !other.zzi.isEmpty(), other.zzi);
                this.zzj = visitor.visitString(!this.zzj.isEmpty(), this.zzj, !other.zzj.isEmpty(), other.zzj);
                this.zzk = visitor.visitString(!this.zzk.isEmpty(), this.zzk, !other.zzk.isEmpty(), other.zzk);
                this.zzl = visitor.visitString(!this.zzl.isEmpty(), this.zzl, !other.zzl.isEmpty(), other.zzl);
                this.zzm = visitor.visitString(!this.zzm.isEmpty(), this.zzm, !other.zzm.isEmpty(), other.zzm);
                this.zzn = visitor.visitString(!this.zzn.isEmpty(), this.zzn, !other.zzn.isEmpty(), other.zzn);
                this.zzo = visitor.visitString(!this.zzo.isEmpty(), this.zzo, !other.zzo.isEmpty(), other.zzo);
                this.zzp = visitor.visitString(!this.zzp.isEmpty(), this.zzp, !other.zzp.isEmpty(), other.zzp);
                this.zzq = visitor.visitString(!this.zzq.isEmpty(), this.zzq, !other.zzq.isEmpty(), other.zzq);
                this.zzr = visitor.visitString(!this.zzr.isEmpty(), this.zzr, !other.zzr.isEmpty(), other.zzr);
                this.zzs = visitor.visitString(!this.zzs.isEmpty(), this.zzs, !other.zzs.isEmpty(), other.zzs);
                this.zzt = visitor.visitString(!this.zzt.isEmpty(), this.zzt, !other.zzt.isEmpty(), other.zzt);
                // Lists go through visitList, which works on whole lists rather than on presence
                // flags.
                this.zzu = visitor.visitList(this.zzu, other.zzu);
                // The bit field is combined only when merging, which is detected by identity
                // against the merge visitor singleton.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.zzc |= other.zzc;
                }
                return this;
            default:
                throw new UnsupportedOperationException();
        }
        // Shared result of the stream-merge and default-instance cases.
        return zza_3;
    }

    /**
     * The size is computed once and cached in memoizedSerializedSize, where -1 means not yet
     * computed; this relies on a built message not changing afterwards.
     */
    @Override // com.google.protobuf.MessageLite
    public int getSerializedSize() {
        int serializedSize = this.memoizedSerializedSize;
        if (serializedSize != -1) {
            return serializedSize;
        }
        int serializedSize2 = 0;
        if (this.zzd != 0) {
            serializedSize2 = 0 + CodedOutputStream.computeInt32Size(3, this.zzd);
        }
        if (!this.zze.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(4, this.zze);
        }
        if (!this.zzf.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(5, this.zzf);
        }
        if (!this.zzi.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(6, this.zzi);
        }
        if (!this.zzj.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(7, this.zzj);
        }
        if (!this.zzg.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(8, this.zzg);
        }
        if (!this.zzh.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(9, this.zzh);
        }
        if (!this.zzk.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(10, this.zzk);
        }
        if (!this.zzl.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(11, this.zzl);
        }
        if (!this.zzm.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(12, this.zzm);
        }
        if (!this.zzn.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(13, this.zzn);
        }
        if (!this.zzo.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(14, this.zzo);
        }
        if (!this.zzp.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(15, this.zzp);
        }
        if (!this.zzq.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(16, this.zzq);
        }
        if (!this.zzr.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(17, this.zzr);
        }
        if (!this.zzs.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(26, this.zzs);
        }
        if (!this.zzt.isEmpty()) {
            serializedSize2 += CodedOutputStream.computeStringSize(27, this.zzt);
        }
        // Each element of the repeated field costs its length-prefixed string size plus a two-byte
        // tag, since tag 250 is above 127 and needs two varint bytes. For example, elements "ab"
        // and "c" add 3 + 2 + 2*2 = 9 bytes.
        int dataSize = 0;
        for (int i = 0; i < this.zzu.size(); i++) {
            dataSize += CodedOutputStream.computeStringSizeNoTag(this.zzu.get(i));
        }
        this.memoizedSerializedSize = serializedSize2 + dataSize + (this.zzu.size() * 2);
        return this.memoizedSerializedSize;
    }

    /**
     * Writes fields in ascending field-number order and skips defaults exactly as
     * getSerializedSize does; a change to one of these methods must be mirrored in the other and
     * in the parse case.
     */
    @Override // com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.zzd != 0) {
            output.writeInt32(3, this.zzd);
        }
        if (!this.zze.isEmpty()) {
            output.writeString(4, this.zze);
        }
        if (!this.zzf.isEmpty()) {
            output.writeString(5, this.zzf);
        }
        if (!this.zzi.isEmpty()) {
            output.writeString(6, this.zzi);
        }
        if (!this.zzj.isEmpty()) {
            output.writeString(7, this.zzj);
        }
        if (!this.zzg.isEmpty()) {
            output.writeString(8, this.zzg);
        }
        if (!this.zzh.isEmpty()) {
            output.writeString(9, this.zzh);
        }
        if (!this.zzk.isEmpty()) {
            output.writeString(10, this.zzk);
        }
        if (!this.zzl.isEmpty()) {
            output.writeString(11, this.zzl);
        }
        if (!this.zzm.isEmpty()) {
            output.writeString(12, this.zzm);
        }
        if (!this.zzn.isEmpty()) {
            output.writeString(13, this.zzn);
        }
        if (!this.zzo.isEmpty()) {
            output.writeString(14, this.zzo);
        }
        if (!this.zzp.isEmpty()) {
            output.writeString(15, this.zzp);
        }
        if (!this.zzq.isEmpty()) {
            output.writeString(16, this.zzq);
        }
        if (!this.zzr.isEmpty()) {
            output.writeString(17, this.zzr);
        }
        if (!this.zzs.isEmpty()) {
            output.writeString(26, this.zzs);
        }
        if (!this.zzt.isEmpty()) {
            output.writeString(27, this.zzt);
        }
        // Each list element is written as its own field-31 entry, matching the tag-250 parse case.
        for (int i = 0; i < this.zzu.size(); i++) {
            output.writeString(31, this.zzu.get(i));
        }
    }

    /**
     * Returns the shared immutable default instance.
     */
    public static zzb zzb() {
        return zza_3;
    }

    /**
     * Starts a new builder from the default instance.
     */
    public static zza zzc() {
        return zza_3.toBuilder();
    }

    /**
     * Builder whose setters first call copyOnWrite, so later calls do not change a message already
     * built from it. Setter names do not match the member they set; for example zzg(String) sets
     * zzf and zzc(String) sets zzg.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzb, zza> implements zzc {
        /**
         * The builder starts from the default instance.
         */
        private zza() {
            super(zzb.zza_3);
        }

        /**
         * Sets field 3; a zero value makes it absent on the wire. Unlike the string setters, it
         * has no null check.
         */
        public zza zza(int value) {
            copyOnWrite();
            ((zzb) this.instance).zzd = value;
            return this;
        }

        /**
         * Each string setter throws NullPointerException on null after copyOnWrite; an empty
         * string leaves the field off the wire.
         */
        public zza zze(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zze = value;
            return this;
        }

        /**
         * Sets zzf, field 5.
         */
        public zza zzg(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzf = value;
            return this;
        }

        /**
         * Sets zzg, field 8.
         */
        public zza zzc(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzg = value;
            return this;
        }

        /**
         * Sets zzh, field 9; an overload beside zza(int).
         */
        public zza zza(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzh = value;
            return this;
        }

        /**
         * Sets zzi, field 6.
         */
        public zza zzf(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzi = value;
            return this;
        }

        /**
         * Sets zzn, field 13.
         */
        public zza zzd(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzn = value;
            return this;
        }

        /**
         * Sets zzr, field 17.
         */
        public zza zzb(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            ((zzb) this.instance).zzr = value;
            return this;
        }
    }

    /**
     * Returns the parser, which the GET_PARSER case creates on first use.
     */
    public static Parser<zzb> zzd() {
        return zza_3.getParserForType();
    }
}
