package app.proto.messages;

import c.f.d.o;

/**
 * Shared by RecordMessage and its builder; it declares no members.
 */
public interface RecordMessageOrBuilder extends o {

}
