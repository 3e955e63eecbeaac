/*
 * Keeps an ordered list of entries and answers two lookups on it while holding the instance lock:
 * the handler for a class, and the target classes for a conversion between two classes. getHandler
 * stops at the first match, so an earlier entry wins over a later one that also accepts the class.
 */
package app.convert;

import app.core.TypeHandler;
import app.handlers.HandlerEntry;

import java.util.ArrayList;

public final class TypeRegistry {
   public final ArrayList entries;

   /**
    * Every kind, including values not listed, starts with an empty list.
    */
   public TypeRegistry(int kind) {
      switch(kind) {
      case 1:
         this.entries = new ArrayList();
         break;
      case 2:
         this.entries = new ArrayList();
         break;
      case 3:
         this.entries = new ArrayList();
         break;
      default:
         this.entries = new ArrayList();
      }

   }

   // Returns the handler of the first entry whose type accepts the given class.
   public synchronized TypeHandler getHandler(Class type) {
      int size = this.entries.size();

      for(int i = 0; i < size; ++i) {
         HandlerEntry entry = (HandlerEntry)this.entries.get(i);
         if (entry.type.isAssignableFrom(type)) {
            return entry.handler;
         }
      }

      return null;
   }

   public synchronized ArrayList getTargetClasses(Class from, Class to) {
      ArrayList result = new ArrayList();
      // If from is already a to, the result is just [to] and no entry is scanned.
      if (to.isAssignableFrom(from)) {
         result.add(to);
         return result;
      } else {
         for (Object item : this.entries) {
            ConversionEntry entry = (ConversionEntry)item;
            // Each entry that accepts from and yields a subtype of to adds to once more, so two
            // matches give [to, to], and no match gives an empty list.
            if (entry.source.isAssignableFrom(from) && to.isAssignableFrom(entry.target)) {
               result.add(to);
            }
         }

         return result;
      }
   }
}
