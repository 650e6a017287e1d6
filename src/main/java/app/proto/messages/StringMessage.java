/*
 * Wraps a single UTF-8 string, field 1, in the protobuf lite format. dynamicMethod serves the
 * GeneratedMessageLite base for creating, merging, parsing and parser lookup. writeTo and
 * getSerializedSize skip the field when it is empty, so an empty message encodes to zero bytes.
 * RecordMessage parses its repeated items with this class's parser.
 */
package app.proto.messages;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class StringMessage extends GeneratedMessageLite<StringMessage, StringMessage.StringMessageBuilder> implements StringMessageOrBuilder {
    public StringMessage() {
        // Empty rather than null, so the isEmpty checks work on a new instance and an unset field
        // is never written.
        this.text = "";
    }

    /**
     * Frozen by the static block below; it serves as the prototype for NEW_BUILDER and for the
     * parser.
     */
    public static final StringMessage DEFAULT_INSTANCE = new StringMessage();
    public String text;
    public static volatile Parser<StringMessage> PARSER;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: the only field is an immutable String.
                return null;
            }
            case NEW_BUILDER: {
                return new StringMessageBuilder(null);
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                StringMessage other = (StringMessage) arg1;
                // With the merge visitor a non-empty other.text replaces text and an empty one
                // leaves it; for example, "x" merged with "" stays "x".
                text = visitor.visitString(!text.isEmpty(),text
                        ,!other.text.isEmpty(), other.text);
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until tag 0 (end of input) or until input.skipField(tag) returns false.
                // Tags other than 10 go to input.skipField.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is (1 << 3) | 2, field 1 length-delimited; invalid UTF-8
                            // throws here and is rewrapped by the catch below.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                text = s;
                                break;
                            }
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Callers see an unchecked RuntimeException whose cause is the parse
                        // error.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // IOException is wrapped in the same exception type as the other catch, so
                        // callers always find an InvalidProtocolBufferException as the cause.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()));
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Checked once without the lock and again inside it, so the volatile PARSER is
                // created at most once.
                if (PARSER == null) {
                    synchronized (StringMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();

    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!text.isEmpty()) {
            // Writes the tag byte, the length prefix, then the bytes; for example, "hi" encodes as
            // 4 bytes: tag 10, length 2, then the two characters.
            output.writeString(1, text);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // A cached size other than -1 is returned at once. The condition below matches writeTo, so
        // the two always agree.
        if (size != -1) return size;

        size = 0;
        if (!text.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, text);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Builder for {@link StringMessage}.
     */
    public static final class StringMessageBuilder extends
            GeneratedMessageLite.Builder<StringMessage, StringMessage.StringMessageBuilder> implements StringMessageOrBuilder {
        /**
         * Seeds the base builder with DEFAULT_INSTANCE as its prototype.
         */
        public StringMessageBuilder(MethodToInvokeSwitchMap switchMap) {
            super(DEFAULT_INSTANCE);
        }
    }
}
