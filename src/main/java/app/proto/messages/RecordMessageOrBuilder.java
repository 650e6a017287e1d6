/*
 * Marker type shared by RecordMessage and its builder; it adds no members.
 */
package app.proto.messages;

import com.google.protobuf.MessageLiteOrBuilder;

public interface RecordMessageOrBuilder extends MessageLiteOrBuilder {

}
