package app.proto.messages;

import c.f.d.i_2;
import c.f.d.p;

import java.io.IOException;

/**
 * Message with one string field, text. Its wire tag is 10 = (field 1 << 3) | wire type 2,
 * length-delimited.
 */
public final class StringMessage extends i_2<StringMessage, StringMessage.StringMessageBuilder> implements StringMessageOrBuilder {
    public StringMessage() {
        this.text = "";
    }

    public static final StringMessage DEFAULT_INSTANCE = new StringMessage();
    public String text;
    public static volatile p<StringMessage> PARSER;

    static {
        DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object a(
            i_2.j_2 method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringMessage();
            }
            // Returns a non-null value whatever the field contents; this message checks no
            // required fields.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new StringMessageBuilder(null);
            }
            case VISIT: {
                StringMessage.k visitor = (i_2.k) arg0;
                StringMessage other = (StringMessage) arg1;
                // Presence is judged by non-emptiness, so an empty string counts as unset and
                // cannot be told apart from an absent field.
                text = visitor.a(!text.isEmpty(),text
                        ,!other.text.isEmpty(), other.text);
                return this;
            }
            case MERGE_FROM_STREAM: {
                c.f.d.e_2 input = (c.f.d.e_2) arg0;
                c.f.d.g_2 extensionRegistry =
                        (c.f.d.g_2) arg1;
                boolean done = false;
                // Reads tags until tag 0 (end of input) or until input.e(tag) returns false. Tags
                // other than 10 go to input.e.
                while (!done) {
                    try {
                        int tag = input.i();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.h();

                                text = s;
                                break;
                            }
                            default: {
                                if (!input.e(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (c.f.d.k e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // IOException is wrapped in the same exception type as the other catch, so
                        // callers always find a c.f.d.k as the cause.
                        throw new RuntimeException(
                                new c.f.d.k(
                                        e.getMessage()));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return and falls into this case after its loop, so it
            // returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile field plus the second check inside the lock mean only one parser is
                // created, and other threads see it fully built.
                if (PARSER == null) {
                    synchronized (StringMessage.class) {
                        if (PARSER == null) {
                            PARSER = new i_2.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached only for a constant not handled above.
        throw new UnsupportedOperationException();

    }

    /**
     * Builder for {@link StringMessage}.
     */
    public static final class StringMessageBuilder extends
            i_2.b_2<StringMessage, StringMessage.StringMessageBuilder> implements StringMessageOrBuilder {
        /**
         * switchMap is ignored; callers pass null.
         */
        public StringMessageBuilder(MethodToInvokeSwitchMap switchMap) {
            super(DEFAULT_INSTANCE);
        }
    }
}
