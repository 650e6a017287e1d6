package app.proto.messages;

import c.f.d.i_2;
import c.f.d.p;
import c.f.d.q;

import java.io.IOException;

/**
 * Message with eleven scalar fields and a repeated list of StringMessage, items. Field numbers
 * follow the tags in MERGE_FROM_STREAM.
 */
public final class RecordMessage extends i_2<RecordMessage, RecordMessage.RecordMessageBuilder> implements RecordMessageOrBuilder {

  public RecordMessage() {
    this.title = "";
    this.author = "";
    this.imageUrl = "";
    this.code = "";
    this.note = "";
    this.category = "";
    this.region = "";
    this.summary = "";
    // items starts as the shared list q.d. Tag 106 replaces it through i_2.a before adding
    // whenever its flag b is false.
    this.items = (c.f.d.j_2.a_2<StringMessage>) (c.f.d.j_2.a_2) q.d;
  }

  public static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
  /**
   * Never set while parsing; it changes only in VISIT, OR-ed in from the other message.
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
  public c.f.d.j_2.a_2<StringMessage> items;
  public int priority;
  public static volatile p<RecordMessage> PARSER;

  static {
    DEFAULT_INSTANCE.e();
  }

  @Override
  public final Object a(
      i_2.j_2 method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new RecordMessage();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        ((c.f.d.c_2) items).b = false;
        return null;
      }
      case NEW_BUILDER: {
        return new RecordMessageBuilder(null);
      }
      case VISIT: {
        i_2.k visitor = (i_2.k) arg0;
        RecordMessage other = (RecordMessage) arg1;
        title = visitor.a(!title.isEmpty(), title,
            !other.title.isEmpty(), other.title);
        author = visitor.a(!author.isEmpty(), author,
            !other.author.isEmpty(), other.author);
        // Numeric fields use != 0 as presence, so a stored 0 is treated as unset. The same applies
        // to startTime, endTime and priority.
        createdTime = visitor.a(createdTime != 0L, createdTime,
            other.createdTime != 0L, other.createdTime);
        imageUrl = visitor.a(!imageUrl.isEmpty(), imageUrl,
            !other.imageUrl.isEmpty(), other.imageUrl);
        startTime = visitor.a(startTime != 0L, startTime,
            other.startTime != 0L, other.startTime);
        endTime = visitor.a(endTime != 0L, endTime,
            other.endTime != 0L, other.endTime);
        code = visitor.a(!code.isEmpty(), code,
            !other.code.isEmpty(), other.code);
        note = visitor.a(!note.isEmpty(), note,
            !other.note.isEmpty(), other.note);
        category = visitor.a(!category.isEmpty(), category,
            !other.category.isEmpty(), other.category);
        region = visitor.a(!region.isEmpty(), region,
            !other.region.isEmpty(), other.region);
        summary = visitor.a(!summary.isEmpty(), summary,
            !other.summary.isEmpty(), other.summary);
        priority = visitor.a(priority != 0, priority,
            other.priority != 0, other.priority);
        items = visitor.a(items, other.items);
        // Bit flags are merged only for this one visitor; other visitors leave bitField0
        // unchanged.
        if (visitor == i_2.i_3.a) {
          bitField0 |= other.bitField0;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        c.f.d.e_2 input = (c.f.d.e_2) arg0;
        c.f.d.g_2 extensionRegistry =
            (c.f.d.g_2) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.i();
            // Tag = (field << 3) | wire type. For example, 24 = field 3 varint (createdTime), 96 =
            // field 12 varint (priority), and 106 = field 13 length-delimited (items).
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.h();

                title = s;
                break;
              }
              case 18: {
                String s = input.h();

                author = s;
                break;
              }
              case 24: {

                createdTime = input.e();
                break;
              }
              case 34: {
                String s = input.h();

                imageUrl = s;
                break;
              }
              case 40: {

                startTime = input.e();
                break;
              }
              case 48: {

                endTime = input.e();
                break;
              }
              case 58: {
                String s = input.h();

                code = s;
                break;
              }
              case 66: {
                String s = input.h();

                note = s;
                break;
              }
              case 74: {
                String s = input.h();

                category = s;
                break;
              }
              case 82: {
                String s = input.h();

                region = s;
                break;
              }
              case 90: {
                String s = input.h();

                summary = s;
                break;
              }
              case 96: {
                priority = input.d();
                break;
              }
              case 106: {
                if (!((c.f.d.c_2) items).b) {
                  items = i_2.a(items);
                }
                // Each occurrence of tag 106 appends one element, so repeated entries accumulate
                // in stream order.
                items.add(
                    input.a(StringMessage.DEFAULT_INSTANCE.d(), extensionRegistry));
                break;
              }
              default: {
                // Unknown tags are passed to input.e; a false result stops the loop.
                if (!input.e(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (c.f.d.k e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(
                new c.f.d.k(
                    e.getMessage()));
          }
        }
      }
      // MERGE_FROM_STREAM falls into this case after its loop and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked under the class lock with a volatile field, so only one parser is ever
        // created.
        if (PARSER == null) {
          synchronized (RecordMessage.class) {
            if (PARSER == null) {
              PARSER = new i_2.c_2<>( DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();

  }

  /**
   * Builder for {@link RecordMessage}.
   */
  public static final class RecordMessageBuilder extends
      i_2.b_2<RecordMessage, RecordMessageBuilder> implements RecordMessageOrBuilder {
    /**
     * switchMap is ignored; callers pass null.
     */
    public RecordMessageBuilder(MethodToInvokeSwitchMap switchMap) {
      super(DEFAULT_INSTANCE);
    }
  }
}
