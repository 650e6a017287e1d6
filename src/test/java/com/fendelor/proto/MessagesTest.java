package com.fendelor.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.proto.messages.RecordMessage;
import app.proto.messages.StringMessage;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * RecordMessage and StringMessage parse every field from their wire bytes and write back the same bytes.
 */
public class MessagesTest {
    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] wire(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void recordAndStringMessagesRoundTripTheirWireBytes() throws Exception {
        byte[] first = wire(out -> out.writeString(1, "Prayagraj"));
        byte[] second = wire(out -> out.writeString(1, "Ujjain"));
        byte[] record = wire(out -> {
            out.writeString(1, "Kumbh Mela");
            out.writeString(2, "Sangam trust");
            out.writeInt64(3, 1700000000000L);
            out.writeString(4, "https://temple-app.example/uploads/images/10.jpg");
            out.writeInt64(5, 1704067200L);
            out.writeInt64(6, 1709251200L);
            out.writeString(7, "KM-2025");
            out.writeString(8, "Every twelve years");
            out.writeString(9, "festival");
            out.writeString(10, "North India");
            out.writeString(11, "A gathering of pilgrims");
            out.writeInt32(12, 3);
            out.writeByteArray(13, first);
            out.writeByteArray(13, second);
        });

        RecordMessage message = RecordMessage.DEFAULT_INSTANCE.getParserForType().parseFrom(record);
        assertEquals("Kumbh Mela", message.title);
        assertEquals("Sangam trust", message.author);
        assertEquals(1700000000000L, message.createdTime);
        assertEquals("https://temple-app.example/uploads/images/10.jpg", message.imageUrl);
        assertEquals(1704067200L, message.startTime);
        assertEquals(1709251200L, message.endTime);
        assertEquals("KM-2025", message.code);
        assertEquals("Every twelve years", message.note);
        assertEquals("festival", message.category);
        assertEquals("North India", message.region);
        assertEquals("A gathering of pilgrims", message.summary);
        assertEquals(3, message.priority);
        assertEquals(2, message.items.size());
        assertEquals("Ujjain", message.items.get(1).text);
        assertArrayEquals(record, message.toByteArray());

        StringMessage item = StringMessage.DEFAULT_INSTANCE.getParserForType().parseFrom(first);
        assertEquals("Prayagraj", item.text);
        assertArrayEquals(first, item.toByteArray());
    }
}
