package app.proto.messages;

import c.f.d.o;

/**
 * Shared by StringMessage and its builder; it declares no members.
 */
public interface StringMessageOrBuilder extends o {

}
