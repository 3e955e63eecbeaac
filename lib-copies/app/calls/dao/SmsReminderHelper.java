// The library's parts of SmsReminderHelper (first commit, src/main/java/app/calls/dao/SmsReminderHelper.java), moved here unchanged; outside the build.
import app.buffer.BufferTable;

import app.buffer.Listener;

import app.collection.ReferenceList;

import app.ui.InfoEntry;

import app.ui.ItemViewHolder;

import app.monitor.Scope;

import app.flow.Collector;

import app.flow.Emission;

import app.types.TypePair;

import app.game.Board;

import app.game.Player;

import app.emoji.EmojiConstants;

import app.emoji.GlyphSupport;

import app.reminder2.Callback;

import app.spans.SpanProvider;

import androidx.emoji2.text.DefaultGlyphChecker;

import androidx.emoji2.text.EmojiSpan;

import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;

import android.view.KeyEvent;

import java.nio.ByteBuffer;

import java.util.HashMap;


   /**
    * Kind 1 is the collector form: emit casts first to Collector and second to Scope, so these two
    * fields must keep the types set here.
    */
   public SmsReminderHelper(Collector collector, Scope scope) {
      kind = 1;
      this.first = collector;
      this.second = scope;
   }

   /**
    * Any kind other than 6 or 7 leaves first and second null.
    */
   public SmsReminderHelper(int kind) {
      this.kind = kind;
      switch (kind) {
         // Kind 6 backs getOrCreateList and getMatchingTypes. first is the ordered list of event
         // names, and second maps each name to its list of type pairs.
         case 6:
            first = new ArrayList<>();
            second = new HashMap<>();
            return;
         // Kind 7 backs setInfo, popInfo, clearFirstFlag and removeInfo. first maps holders to
         // pooled InfoEntry objects, and second is the list that removeInfo marks.
         case 7:
            first = new r.k_2();
            second = new ReferenceList();
            return;
         default:
            return;
      }
   }

   /**
    * Only second is set; first stays null until it is assigned directly.
    */
   public SmsReminderHelper(Player player) {
      // Kind 10 is the form that toString prints as a board. Before first is assigned, it prints
      // "[ ] null".
      kind = 10;
      this.second = player;
   }

   /**
    * Kind 4 serves isEmojiSequence, which casts second back to DefaultGlyphChecker. metadataRepo
    * is not stored in either field.
    */
   public SmsReminderHelper(SpanProvider spanProvider, androidx.emoji2.text.j_2 metadataRepo, DefaultGlyphChecker glyphChecker) {
      kind = 4;
      this.first = spanProvider;
      this.second = glyphChecker;
   }

   /**
    * Deletes the whole emoji span at a collapsed cursor when the key has no modifiers.
    * Returns true if a span was removed.
    */
   public static boolean deleteEmojiSpan(Editable editable, KeyEvent event, boolean forwardDelete) {
      // Any modifier such as Shift, Ctrl or Alt returns false at once, without looking at the
      // selection.
      if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         return false;
      }
      int selectionStart = Selection.getSelectionStart(editable);
      int selectionEnd = Selection.getSelectionEnd(editable);
      // -1 means there is no selection. Only a collapsed cursor qualifies, so a ranged selection
      // returns false.
      if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
         // The query is zero-width at the cursor. The loop below then chooses which of the
         // returned spans, if any, the key targets.
         EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
         if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
               int spanStart = editable.getSpanStart(span);
               int spanEnd = editable.getSpanEnd(span);
               // Forward delete takes a span that starts at the cursor and backspace takes one
               // that ends there. A cursor strictly inside a span removes it in either direction.
               // With a span over 3..5, backspace at 5 deletes 3..5. Only the first matching span
               // is removed.
               if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                       || selectionStart > spanStart && selectionStart < spanEnd) {
                  // The whole span range is deleted, so one key press removes every char the span
                  // covers instead of a single char.
                  editable.delete(spanStart, spanEnd);
                  return true;
               }
            }
         }
      }
      // This is reached with no selection, with a ranged selection, with no spans, or when no span
      // matches the direction.
      return false;
   }

   /**
    * i and i2 are the start and exclusive end of the text to test. Once c is set, later calls
    * return the cached answer and ignore the text range entirely.
    */
   public boolean isEmojiSequence(CharSequence charSequence, int i, int i2, androidx.emoji2.text.n_2 rasterizer) {
      boolean result = true;
      // c caches the check: 0 means not yet checked, then 2 when the paint has a glyph and 1 when
      // it does not. The paint is queried only on the first call for this object.
      if (rasterizer.c == 0) {
         DefaultGlyphChecker glyphChecker = (DefaultGlyphChecker) this.second;
         BufferTable table = rasterizer.c();
         int offset = table.offset(8);
         if (offset != 0) {
            // the value is read but not used
            ((ByteBuffer) table.byteBuffer).getShort(offset + table.position);
         }
         // One StringBuilder per thread is reused across calls, so it must be cleared before use
         // and never kept after return.
         ThreadLocal<StringBuilder> threadLocal = DefaultGlyphChecker.b;
         // The first call on a thread creates its builder, and later calls on that thread reuse
         // it.
         if (threadLocal.get() == null) {
            threadLocal.set(new StringBuilder());
         }

         StringBuilder sb = threadLocal.get();
         sb.setLength(0);
         // Copies chars from i up to, but not including, i2.
         while (i < i2) {
            sb.append(charSequence.charAt(i));
            i++;
         }

         TextPaint textPaint = glyphChecker.a;
         String emojiString = sb.toString();
         int marker = EmojiConstants.marker;
         // The copied range is checked as one string against the checker's paint.
         boolean z = GlyphSupport.hasGlyph(textPaint, emojiString);
         rasterizer.c = z ? 2 : 1;
      }

      // True only when the cached result says the glyph exists.
      return rasterizer.c != 2 ? false : result;
   }

   /**
    * Kind 7 only. Takes a pooled entry on first use per holder and sets bit 8, the POST bit that
    * popInfo reads back. An earlier post listener is overwritten.
    */
   public void setInfo(ItemViewHolder itemViewHolder, Listener animate) {
      r.k_2 map = (r.k_2) this.first;
      InfoEntry entry = (InfoEntry) map.getOrDefault(itemViewHolder, null);
      // A holder seen for the first time gets an entry from the pool. A later call reuses that
      // entry, so bits set before, such as 4, stay beside 8.
      if (entry == null) {
         entry = InfoEntry.obtain();
         map.put(itemViewHolder, entry);
      }

      entry.post = animate;
      entry.flags |= 8;
   }

   @Override
   public Object emit(Object obj, y2.c_2 completion) {
      // Forwards each emission to the collector with the scope fixed at construction; the return
      // value does not depend on the emission.
      Emission emission = (Emission) obj;
      Scope scope = (Scope) this.second;
      ((Collector) this.first).collect(scope, emission);
      return s2.h.a;
   }

    /**
     * Kind 6 only. first keeps events in first-registration order without duplicates, and second
     * maps each event to its list. The returned list is the live one in the map, so callers add to
     * it directly. Both containers are guarded by this object's lock.
     */
    @SuppressWarnings("unchecked")
    public synchronized List getOrCreateList(String event) {
        ArrayList<String> sorted = (ArrayList<String>) this.first;
        HashMap<String, List> types = (HashMap<String, List>) this.second;
        if (!sorted.contains(event)) {
            sorted.add(event);
        }
        List eventTypes = types.get(event);
        // Asking for an event with no pairs yet still registers it and returns a new empty list,
        // so later calls return that same list.
        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
            types.put(event, eventTypes);
        }
        return eventTypes;
    }

    /**
     * A registered pair matches when its from type is from or a supertype of it, and its to type
     * is to or a subtype of it. Results follow event registration order, and each class appears
     * once.
     */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList getMatchingTypes(Class from, Class to) {
        ArrayList<Class> matching = new ArrayList<>();
        HashMap<String, List> typesByEvent = (HashMap<String, List>) this.second;
        // Walking first rather than the map keys is what keeps registration order, which HashMap
        // does not keep.
        for (String event : (ArrayList<String>) this.first) {
            List types = typesByEvent.get(event);
            // An event with no list in the map adds nothing.
            if (types == null) {
                continue;
            }
            for (TypePair pair : (List<TypePair>) types) {
                // Example: pair (Object, String) matches from Integer, to CharSequence.
                boolean isSuper = pair.from.isAssignableFrom(from) && to.isAssignableFrom(pair.to);
                // contains is a linear check on the result, so a to type registered under two
                // events is kept only at its first matching position.
                if (isSuper && ! matching.contains(pair.to)) {
                    matching.add(pair.to);
                }
            }
        }
        return matching;
    }

    @Override
    public String toString() {
        // Kind 10 lists the nine cells of first, then the board itself; other kinds use Object's
        // form.
        switch (kind) {
            case 10: {
                Board board = (Board) this.first;
                String start = "[ ";
                if (board != null) {
                    // Exactly nine cells are read, so cells must hold at least nine entries once
                    // first is set.
                    for (int i = 0; i < 9; i++) {
                        start = start + board.cells[i] + " ";
                    }
                }
                return start + "] " + board;
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 7 only. flag must be 4 (PRE) or 8 (POST). Clears that bit and returns its listener.
     * Once neither bit is left (mask 12), the entry leaves the map and returns to the pool, even
     * if other bits such as 1 were still set. Flags 12 popping 4 leaves 8 and keeps the entry.
     * Returns null when the holder is absent or the bit is clear.
     */
    public Listener popInfo(ItemViewHolder key, int flag) {
        r.k_2 map = (r.k_2) this.first;
        int indexOfKey = map.e(key);
        // A holder with no map entry returns null before any flag is checked.
        if (indexOfKey < 0) {
            return null;
        }
        InfoEntry entry = (InfoEntry) map.l(indexOfKey);
        if (entry != null) {
            int i3 = entry.flags;
            // A clear bit returns null and leaves the entry as it is, so popping the same flag
            // twice yields the listener only once.
            if ((i3 & flag) != 0) {
                // Example: flags 13 popping 8 gives 5, keeping bits 4 and 1. Popping 4 next leaves
                // 1, which has no bit in mask 12, so the entry is released.
                int newFlags = (~flag) & i3;
                entry.flags = newFlags;

                Listener animate;
                if (flag == 4) {
                    animate = entry.pre;
                } else if (flag == 8) {
                    animate = entry.post;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }

                if ((newFlags & 12) == 0) {
                    map.j(indexOfKey);
                    // Reset before release so a reused entry starts with no flags and holds no
                    // listeners.
                    entry.flags = 0;
                    entry.pre = null;
                    entry.post = null;
                    InfoEntry.pool.release(entry);
                }

                // The listener was read before the reset, so it is returned even when the entry
                // has just gone back to the pool.
                return animate;
            }
        }
        return null;
    }

    public void clearFirstFlag(ItemViewHolder itemViewHolder) {
        // Unlike popInfo, this leaves the entry in the map even when it ends up with no bits set.
        InfoEntry pop = (InfoEntry) ((r.k_2) this.first).getOrDefault(itemViewHolder, null);
        if (pop != null) {
            // -2 is ~1, so only bit 0 is cleared; an absent holder is a no-op.
            pop.flags &= -2;
        }
    }

    /**
     * Scans from the end and compares by identity, so only the last occurrence of this holder is
     * marked. Its slot becomes DELETED and garbage is set instead of removing it here; a slot that
     * is already deleted is left alone. Then the map entry, if any, is reset and returned to the
     * pool.
     */
    public void removeInfo(ItemViewHolder itemViewHolder) {
        ReferenceList referenceList = (ReferenceList) this.second;
        int size = referenceList.size();
        int size2 = size-1;
        while (size2 >= 0) {
            if (itemViewHolder != referenceList.get(size2)) {
                size2--;
            } else {
                if (referenceList.values[size2] != ReferenceList.DELETED) {
                    referenceList.values[size2] = ReferenceList.DELETED;
                    referenceList.garbage = true;
                }
                break;
            }
        }

        // The map entry is removed whether or not the holder was found in the list above. An
        // absent holder leaves the pool untouched.
        InfoEntry pop = (InfoEntry) ((r.k_2) this.first).remove(itemViewHolder);
        if (pop != null) {
            // This is the same reset as in popInfo, so entries released here carry no flags or
            // listeners into their next use.
            pop.flags = 0;
            pop.pre = null;
            pop.post = null;
            InfoEntry.pool.release(pop);
        }
    }
