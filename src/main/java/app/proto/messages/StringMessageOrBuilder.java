/*
 * Marker type shared by StringMessage and its builder; it adds no members.
 */
package app.proto.messages;

import com.google.protobuf.MessageLiteOrBuilder;

public interface StringMessageOrBuilder extends MessageLiteOrBuilder {

}
