// The library's parts of ErrorHandler (first commit, src/main/java/app/reminder2/ErrorHandler.java), moved here unchanged; outside the build.
    public ErrorHandler(Typeface emojiRegions, BufferReader metadataList) {
        this.storage = emojiRegions;
        this.appContext = metadataList;
        this.cache = new r_2(1024);

        // Allocate two chars for every metadata entry
        int index = metadataList.offset(6);
        // An offset of 0 means the field is absent, which gives an empty list.
        int metaListSize = index != 0
                ? ((ByteBuffer) metadataList.buffer).getInt(index + metadataList.position + ((ByteBuffer) metadataList.buffer).getInt(index + metadataList.position))
                : 0;
        // Two chars per entry always fit, since Character.toChars writes one or two; for example,
        // 3 entries give 6 chars.
        this.emojiChars = new char[metaListSize * 2];
        // Store each emoji's codepoint and index its metadata in the cache
        int indexM = metadataList.offset(6);
        int listSize = indexM != 0
                ? ((ByteBuffer) metadataList.buffer).getInt(indexM + metadataList.position + ((ByteBuffer) metadataList.buffer).getInt(indexM + metadataList.position))
                : 0;
        for (int i = 0; i < listSize; ++i) {
            n_2 emoji = new n_2(this, i);
            BufferTable emojiTable = emoji.c();
            int num_bytes_offset = emojiTable.offset(4);
            // A missing codepoint field reads as 0, which toChars still writes as a single char.
            int codePoint = (num_bytes_offset != 0) ? (((ByteBuffer) emojiTable.buffer).getInt(num_bytes_offset + emojiTable.position)) : 0;
            // Each codepoint goes into slots i*2 and i*2+1. A codepoint in the Basic Multilingual
            // Plane fills only the first char of its pair.
            Character.toChars(codePoint, (char[])this.emojiChars, i * 2);
            // An entry whose b() is 0 or less throws here, so the upper bound b() - 1 given to the
            // cache is never negative.
            Checks.checkArgument("invalid metadata codepoint length", emoji.b() > 0);
            ((r_2) this.cache).a(emoji, 0, emoji.b() - 1);
        }
    }

import java.nio.ByteBuffer;

import androidx.emoji2.text.r_2;

import androidx.emoji2.text.n_2;

import android.graphics.Typeface;

import util.Checks;

import metadata.BufferReader;

import table.BufferTable;
