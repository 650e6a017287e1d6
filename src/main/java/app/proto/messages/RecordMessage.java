/*
 * Holds a record of text fields, three int64 times, an int32 priority and a repeated list of
 * StringMessage items, encoded in the protobuf lite wire format. dynamicMethod is the one entry
 * point the GeneratedMessageLite base calls to create, merge, parse, freeze and look up the
 * parser. writeTo and getSerializedSize encode the same fields under the same conditions. A field
 * counts as set only when its string is non-empty or its number is non-zero, so default values are
 * never written. A shared, frozen DEFAULT_INSTANCE backs both the builders and the lazily created
 * parser.
 */
package app.proto.messages;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RecordMessage extends GeneratedMessageLite<RecordMessage, RecordMessage.RecordMessageBuilder> implements RecordMessageOrBuilder {

  public RecordMessage() {
    // Strings start empty rather than null, so the isEmpty checks in VISIT, writeTo and
    // getSerializedSize are safe to run on a fresh instance.
    this.title = "";
    this.author = "";
    this.imageUrl = "";
    this.code = "";
    this.note = "";
    this.category = "";
    this.region = "";
    this.summary = "";
    // items starts as the shared empty list. Tag 106 replaces it through mutableCopy before
    // adding whenever it is not modifiable.
    this.items = emptyProtobufList();
  }

  /**
   * Created before the static block below freezes it; it serves as the prototype for NEW_BUILDER
   * and for the parser.
   */
  public static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
  /**
   * Only combined in VISIT, where a merge ORs in the other message's bits; nothing in this class
   * sets or reads individual bits.
   */
  public int bitField0;
  public String title;
  public String author;
  public long createdTime;
  public String imageUrl;
  public long startTime;
  public long endTime;
  public String code;
  public String note;
  public String category;
  public String region;
  public String summary;
  public com.google.protobuf.Internal.ProtobufList<StringMessage> items;
  public int priority;
  /**
   * Volatile so that the double-checked creation in GET_PARSER publishes a fully built parser to
   * other threads.
   */
  public static volatile Parser<RecordMessage> PARSER;

  static {
    // Runs the MAKE_IMMUTABLE case, which freezes the default instance's items list before any
    // other code can add to it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new RecordMessage();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // items is the only field frozen here, because the other fields are immutable Strings or
        // primitives.
        items.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new RecordMessageBuilder(null);
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        RecordMessage other = (RecordMessage) arg1;
        // Each call passes this field's presence flag and value, then the other message's flag and
        // value, and the visitor picks the result. With the merge visitor a non-empty value from
        // other wins: title "" merged with "A" gives "A", while "B" merged with "" stays "B".
        title = visitor.visitString(!title.isEmpty(), title,
            !other.title.isEmpty(), other.title);
        author = visitor.visitString(!author.isEmpty(), author,
            !other.author.isEmpty(), other.author);
        createdTime = visitor.visitLong(createdTime != 0L, createdTime,
            other.createdTime != 0L, other.createdTime);
        imageUrl = visitor.visitString(!imageUrl.isEmpty(), imageUrl,
            !other.imageUrl.isEmpty(), other.imageUrl);
        startTime = visitor.visitLong(startTime != 0L, startTime,
            other.startTime != 0L, other.startTime);
        endTime = visitor.visitLong(endTime != 0L, endTime,
            other.endTime != 0L, other.endTime);
        code = visitor.visitString(!code.isEmpty(), code,
            !other.code.isEmpty(), other.code);
        note = visitor.visitString(!note.isEmpty(), note,
            !other.note.isEmpty(), other.note);
        category = visitor.visitString(!category.isEmpty(), category,
            !other.category.isEmpty(), other.category);
        region = visitor.visitString(!region.isEmpty(), region,
            !other.region.isEmpty(), other.region);
        summary = visitor.visitString(!summary.isEmpty(), summary,
            !other.summary.isEmpty(), other.summary);
        priority = visitor.visitInt(priority != 0, priority,
            other.priority != 0, other.priority);
        // Lists go to visitList whole; with the merge visitor, the other list's items are appended
        // to this one.
        items = visitor.visitList(items, other.items);
        // Identity check against the merge visitor singleton; other visitors, such as the equality
        // visitor, leave bitField0 unchanged.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0 |= other.bitField0;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Each tag packs field number and wire type as (number << 3) | type. For example, 10
            // is field 1 with type 2 (length-delimited), and 24 is field 3 with type 0 (varint).
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                // readStringRequireUtf8 rejects invalid UTF-8 with an
                // InvalidProtocolBufferException, which the catch below handles; if a tag repeats,
                // the later value overwrites the earlier one.
                String s = input.readStringRequireUtf8();

                title = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                author = s;
                break;
              }
              case 24: {

                createdTime = input.readInt64();
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                imageUrl = s;
                break;
              }
              case 40: {

                startTime = input.readInt64();
                break;
              }
              case 48: {

                endTime = input.readInt64();
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                code = s;
                break;
              }
              case 66: {
                String s = input.readStringRequireUtf8();

                note = s;
                break;
              }
              case 74: {
                String s = input.readStringRequireUtf8();

                category = s;
                break;
              }
              case 82: {
                String s = input.readStringRequireUtf8();

                region = s;
                break;
              }
              case 90: {
                String s = input.readStringRequireUtf8();

                summary = s;
                break;
              }
              // Tag 96 is 12 << 3, field 12 as a varint, which matches the number writeTo uses for
              // priority.
              case 96: {
                priority = input.readInt32();
                break;
              }
              case 106: {
                if (!items.isModifiable()) {
                  items = mutableCopy(items);
                }
                // Each occurrence of tag 106 ((13 << 3) | 2) parses one nested StringMessage with
                // that class's parser and appends it, so items keep their stream order.
                items.add(
                    input.readMessage(StringMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                break;
              }
              default: {
                // Unknown tags are passed to input.skipField; a false result stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // A parse error leaves as an unchecked RuntimeException, with the
            // InvalidProtocolBufferException as its cause.
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Other I/O errors are rewrapped keeping only their message text, so the cause is
            // always an InvalidProtocolBufferException.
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
        // The read outside the lock skips locking once the parser exists, and the second check
        // inside the lock stops two threads from each creating one.
        if (PARSER == null) {
          synchronized (RecordMessage.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>( DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke constant that has no case in this switch.
    throw new UnsupportedOperationException();

  }

  /**
   * Writes the set fields in field-number order, the order MERGE_FROM_STREAM reads them.
   */
  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if (!title.isEmpty()) output.writeString(1, title);
    if (!author.isEmpty()) output.writeString(2, author);
    if (createdTime != 0L) output.writeInt64(3, createdTime);
    if (!imageUrl.isEmpty()) output.writeString(4, imageUrl);
    if (startTime != 0L) output.writeInt64(5, startTime);
    if (endTime != 0L) output.writeInt64(6, endTime);
    if (!code.isEmpty()) output.writeString(7, code);
    if (!note.isEmpty()) output.writeString(8, note);
    if (!category.isEmpty()) output.writeString(9, category);
    if (!region.isEmpty()) output.writeString(10, region);
    if (!summary.isEmpty()) output.writeString(11, summary);
    if (priority != 0) output.writeInt32(12, priority);
    // A repeated message field writes one field-13 entry per item, and nothing for an empty list.
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(13, items.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    // After the first computation the cached value is returned; memoizedSerializedSize holds -1
    // until then.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each condition mirrors writeTo so that the size matches the bytes written. For example,
    // title "ab" adds 1 tag byte, 1 length byte and 2 UTF-8 bytes, 4 in all.
    if (!title.isEmpty()) size += CodedOutputStream.computeStringSize(1, title);
    if (!author.isEmpty()) size += CodedOutputStream.computeStringSize(2, author);
    if (createdTime != 0L) size += CodedOutputStream.computeInt64Size(3, createdTime);
    if (!imageUrl.isEmpty()) size += CodedOutputStream.computeStringSize(4, imageUrl);
    if (startTime != 0L) size += CodedOutputStream.computeInt64Size(5, startTime);
    if (endTime != 0L) size += CodedOutputStream.computeInt64Size(6, endTime);
    if (!code.isEmpty()) size += CodedOutputStream.computeStringSize(7, code);
    if (!note.isEmpty()) size += CodedOutputStream.computeStringSize(8, note);
    if (!category.isEmpty()) size += CodedOutputStream.computeStringSize(9, category);
    if (!region.isEmpty()) size += CodedOutputStream.computeStringSize(10, region);
    if (!summary.isEmpty()) size += CodedOutputStream.computeStringSize(11, summary);
    if (priority != 0) size += CodedOutputStream.computeInt32Size(12, priority);
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutputStream.computeMessageSize(13, items.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Builder for {@link RecordMessage}.
   */
  public static final class RecordMessageBuilder extends
      GeneratedMessageLite.Builder<RecordMessage, RecordMessageBuilder> implements RecordMessageOrBuilder {
    /**
     * Seeds the base builder with the shared DEFAULT_INSTANCE as the prototype for the message it
     * builds.
     */
    public RecordMessageBuilder(MethodToInvokeSwitchMap switchMap) {
      super(DEFAULT_INSTANCE);
    }
  }
}
