/*
 * Bundles many unrelated adapters in one class: each constructor stores two objects in delegate
 * and helper, and each method casts them to the types it needs, so a method works only on an
 * instance built by the matching constructor. A MediaCodec instance (kind 20) forwards buffer,
 * surface and parameter calls to its codec and keeps it registered with a shared registry
 * instance, whose delegate is the set of live codecs and whose helper is the current
 * LoudnessCodecController. Other instances back a layout-node update queue, separator-based string
 * splitting, a thread-shared name-to-id map, a pooled table of pre and post callbacks, a wake lock
 * switch, a timestamp search over pack-structured bytes and session slot calls. processPending
 * drains the pending node vector and hands each node to notifyNode, which recurses into the node's
 * children.
 */
package unnamed;

import android.content.Context;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Surface;
import android.view.WindowInsetsAnimation;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecAdapter implements Resolvable, ReferenceHolder, Disposable, FlushTarget, Buffered, ListSource, PositionSeeker, FrameSource, Pollable, CodecOperations {
   /**
    * Set by each constructor; only toString reads it, so every other method depends solely on what
    * delegate and helper hold.
    */
   public final byte kind;
   /**
    * Main wrapped object, for example the MediaCodec for kind 20, the codec set of a registry, the
    * id map for kind 22 or the RefTable for kind 24.
    */
   public Object delegate;
   /**
    * Secondary object: for a codec adapter the registry or null, for a registry the active
    * controller or null, for kind 9 the reusable buffer of processPending, which is null while a
    * pass runs.
    */
   public Object helper;

   /**
    * Fills both fields for kinds 9, 22, 23 and 24; every other kind gets only an empty HashSet in
    * delegate, which removeCodec and createController treat as the codec set, and helper stays
    * null until createController sets it.
    */
   public CodecAdapter(byte kind) {
      this.kind = kind;
      switch (kind) {
         case 9:
            this.delegate = new NodeVector(new LayoutOwner[16]);
            return;
         case 22:
            this.delegate = new ConcurrentHashMap();
            this.helper = new AtomicInteger(0);
            return;
         case 23:
            this.delegate = new SmallMap((byte) 4);
            this.helper = new IntList(16);
            return;
         case 24:
            this.delegate = new RefTable(0);
            this.helper = new ReferenceStack(null);
            return;
         default:
            this.delegate = new HashSet();
            return;
      }
   }

   /**
    * Registration runs only on API 35 and later and only with a registry; release checks the same
    * condition before deregistering, so the two stay paired.
    */
   public CodecAdapter(MediaCodec codec, CodecAdapter registry) {
      this.kind = 20;
      this.delegate = codec;
      this.helper = registry;
      if (Build.VERSION.SDK_INT >= 35 && registry != null) {
         LoudnessCodecController controller = (LoudnessCodecController)registry.helper;
         if (controller != null) {
            boolean added = controller.addMediaCodec(codec);
            // A codec the controller rejects is not tracked, so a later removeCodec finds nothing
            // to detach.
            if (!added) {
               return;
            }
         }

         // HashSet.add returns false for a codec already in the set, so registering the same codec
         // twice fails the state check; without a controller the codec is still tracked, so
         // createController can attach it later.
         Checks.checkState(((HashSet)registry.delegate).add(codec));
      }
   }

   /**
    * Delegate keeps the given map; helper is whatever compute returns for a placer built on this
    * instance with tag 26.
    */
   public CodecAdapter(Map states) {
      this.kind = 8;
      this.delegate = states;
      this.helper = new NullabilityStatus("Java nullability annotation states").compute(new PlaceablePlacer(this, (byte)26));
   }

   /**
    * Helper is a per-key count table that trim clears and refills on every call; the mapper is
    * also what areEquivalent compares by.
    */
   public CodecAdapter(KeyMapper mapper) {
      this.kind = 3;
      this.delegate = mapper;
      IdentityMap defaults = IdentityDefaults.EMPTY;
      this.helper = new IdentityMap();
   }

   public CodecAdapter(Object value, byte kind) {
      this.kind = kind;
      this.delegate = value;
   }

   /**
    * Argument order is crossed here: the first argument goes to helper and the Serializable one to
    * delegate.
    */
   public CodecAdapter(Object value, Serializable extra, byte kind) {
      this.kind = kind;
      this.helper = value;
      this.delegate = extra;
   }

   public CodecAdapter(Object value, Object other, byte kind) {
      this.kind = kind;
      this.delegate = value;
      this.helper = other;
   }

   public CodecAdapter(byte kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * The single reader is reused by every searchForTimestamp call and emptied by onSeekFinished.
    */
   public CodecAdapter(TimeAdjuster adjuster) {
      this.kind = 12;
      this.delegate = adjuster;
      this.helper = new ByteBufferReader();
   }

   /**
    * splitToList asks the tokenizer in helper for tokens; delegate only holds the shared NONE
    * pipeline.
    */
   public CodecAdapter(Tokenizer tokenizer) {
      this.kind = 18;
      EmptyPipeline trimmer = EmptyPipeline.NONE;
      this.helper = tokenizer;
      this.delegate = trimmer;
   }

   public CodecAdapter(String key, byte kind) {
      this.kind = kind;
      switch (kind) {
         case 14:
            PayloadWrapper settings = CommonHelpers.createDefaultSettings();
            this.delegate = key;
            // Move a verifier stored under the shared key to this key
            if (!key.equals("supabase_code_verifier")) {
               String shared = settings.getString("supabase_code_verifier");
               String own = settings.getString(key);
               // Moves the shared value only when this key has none, so an existing per-key value
               // is never overwritten; in that case the shared entry is also left in place.
               if (shared != null && own == null) {
                  settings.putString(key, shared);
                  settings.removeString("supabase_code_verifier");
               }
            }

            DispatcherDefaults defaults = DispatcherRegistry.defaults;
            defaults.getClass();
            this.helper = new ValueHolder(settings, defaults, (byte)24);
            return;
         default:
            // getClass throws NullPointerException on a null key before anything is stored.
            key.getClass();
            this.delegate = key;
            // Default kinds keep the key in delegate and start helper as an empty list; toString
            // returns that key for kind 1.
            this.helper = new ArrayList(0);
            ReservedWords.companion.getClass();
            Iterable sources = Sources.all();
            new ArrayList();
            for (ReservedWords source : (Iterable<ReservedWords>) sources) {
               source.getClass();
            }
            return;
      }
   }

   public CodecAdapter(WindowInsetsAnimation.Bounds bounds) {
      this.kind = 26;
      this.delegate = BoundsValue.fromInsets(bounds.getLowerBound());
      this.helper = BoundsValue.fromInsets(bounds.getUpperBound());
   }

   /**
    * Every empty list maps to the shared EMPTY instance instead of a new wrapper.
    */
   public static ItemList wrapList(List list) {
      if (list.isEmpty()) {
         return ItemList.EMPTY;
      }

      return new ItemList(list);
   }

   /**
    * A node with no pending count is skipped together with its whole subtree, since the recursion
    * into children happens only inside this check. For a counted node the positioned callbacks run
    * only when it is idle, has no pending measure or layout, is not deactivated and is attached;
    * needsUpdate is cleared and the children are visited either way.
    */
   public static void notifyNode(LayoutOwner node) {
      if (node.pendingCount > 0) {
         LifecycleState state = node.layoutDelegate.layoutState;
         LifecycleState idle = LifecycleState.Idle;
         int index = 0;
         if (state == idle && !node.hasPendingMeasure() && !node.hasPendingLayout() && !node.isDeactivated && node.isAttached()) {
            ModifierNode head = (ModifierNode)node.nodes.head;
            // Walk the modifier chain, including delegates, and notify every node of kind 0x100
            if ((head.aggregateKinds & 0x100) != 0) {
               // The walk ends at the first node whose aggregateKinds lacks bit 0x100, checked
               // after that node has been handled.
               for (; head != null; head = head.child) {
                  if ((head.kinds & 0x100) != 0) {
                     ModifierNode current = head;
                     NodeVector stack = null;
                     // Depth-first pass over a node and its delegates: a delegating node with
                     // exactly one matching delegate continues straight into it, and the stack is
                     // allocated only when two or more match. Example: delegates A and B both
                     // match; A becomes current, then on B the stack is created, A and B are
                     // pushed and current is cleared, so both are handled from the stack.
                     while (current != null) {
                        if (current instanceof FocusNode) {
                           FocusNode focusNode = (FocusNode)current;
                           focusNode.onPositioned(NodeUtils.coordinatorFor(focusNode, 256));
                        } else if ((current.kinds & 0x100) != 0 && current instanceof DelegatingModifierNode) {
                           ModifierNode delegateNode = ((DelegatingModifierNode)current).firstDelegate;
                           int matches = 0;
                           for (; delegateNode != null; delegateNode = delegateNode.child) {
                              if ((delegateNode.kinds & 0x100) != 0) {
                                 if (++matches == 1) {
                                    current = delegateNode;
                                 } else {
                                    if (stack == null) {
                                       stack = new NodeVector(new ModifierNode[16]);
                                    }

                                    // Only on the second match does current still hold the first
                                    // one; from the third match on it is null and just the new
                                    // delegate is pushed.
                                    if (current != null) {
                                       stack.add(current);
                                       current = null;
                                    }

                                    stack.add(delegateNode);
                                 }
                              }
                           }

                           if (matches == 1) {
                              continue;
                           }
                        }

                        // Reached after a callback, a non-matching node, or a delegating node with
                        // zero or several matches; null ends the inner loop.
                        current = NodeUtils.popOrNull(stack);
                     }
                  }

                  if ((head.aggregateKinds & 0x100) == 0) {
                     break;
                  }
               }
            }
         }

         node.needsUpdate = false;
         NodeVector children = node.children();
         Object[] content = children.content;
         int size = children.size;
         for (; index < size; index++) {
            notifyNode((LayoutOwner)content[index]);
         }
      }
   }

   public static CodecAdapter onCharacter(char separator) {
      CharSplitState matcher = new CharSplitState(separator, (byte)0);
      return new CodecAdapter(new PayloadWrapper(matcher));
   }

   /**
    * An empty separator fails the argument check; a one-character separator such as "," goes
    * through the char matcher and a longer one such as "::" through StringSplitState.
    */
   public static CodecAdapter onSeparator(String separator) {
      Checks.checkArgument("The separator may not be the empty string.", separator.length() != 0);
      if (separator.length() == 1) {
         return onCharacter(separator.charAt(0));
      }

      return new CodecAdapter(new StringSplitState(separator, (byte)7));
   }

   /**
    * Looks the key up as a binary class with the current version defaults and reads an entry from
    * it; a missing class yields null rather than an exception, and a null key throws first through
    * getClass.
    */
   @Override
   public ClassEntry resolve(ClassKey key) {
      key.getClass();
      ClassFinder finder = (ClassFinder)this.delegate;
      DeserializationSetup setup = (DeserializationSetup)this.helper;
      setup.components().settings.getClass();
      BinaryClass binaryClass = ClassLookup.findBinaryClass(finder, key, VersionDefaults.CURRENT);
      if (binaryClass == null) {
         return null;
      }

      ClassKeys.keyOf(binaryClass.type).equals(key);
      return setup.readClassEntry(binaryClass);
   }

   @Override
   public boolean isReady() {
      return ((ListSource)this.delegate).isReady();
   }

   /**
    * Sorts the pending nodes with NodeComparator, copies them into a reusable buffer of at least
    * 16 slots and clears the pending vector before any callback, so nodes queued during
    * notification land in the emptied vector for a later pass. Example: with 3 pending and a
    * stored 16-slot buffer the buffer is reused; with 20 pending a new 20-slot buffer replaces it.
    */
   public void processPending() {
      NodeVector pending = (NodeVector)this.delegate;
      NodeComparator comparator = NodeComparator.INSTANCE;
      Object[] content = pending.content;
      int size = pending.size;
      int index = 0;
      Arrays.sort(content, 0, size, comparator);
      int count = pending.size;
      LayoutOwner[] buffer = (LayoutOwner[])this.helper;
      if (buffer == null || buffer.length < count) {
         buffer = new LayoutOwner[Math.max(16, count)];
      }

      // Helper stays null during the pass, so a nested call to processPending allocates its own
      // buffer instead of overwriting this one.
      this.helper = null;

      for (; index < count; index++) {
         ((Object[])buffer)[index] = pending.content[index];
      }

      pending.clear();
      count--;

      // Visits the sorted copy from last to first; a node whose needsUpdate was cleared by an
      // earlier notifyNode in this pass is skipped.
      for (; -1 < count; count--) {
         LayoutOwner node = buffer[count];
         node.getClass();
         if (node.needsUpdate) {
            notifyNode(node);
         }

         // Nulling each slot keeps the stored buffer from holding nodes after the pass.
         buffer[count] = null;
      }

      this.helper = buffer;
   }

   /**
    * Points the reader at the shared empty array, dropping the bytes read by the previous search.
    */
   @Override
   public void onSeekFinished() {
      ByteBufferReader reader = (ByteBufferReader)this.helper;
      byte[] empty = CommonUtils.EMPTY_BYTES;
      reader.setData(empty.length, empty);
   }

   /**
    * Counts as complete when there is no slot or the slot has no pending gate; only a live gate is
    * asked whether it is done.
    */
   @Override
   public boolean isComplete() {
      JsonImpl slot = this.currentSlot();
      if (slot != null) {
         SessionGate pending = slot.pending;
         if (pending != null) {
            return pending.isDone();
         }
      }

      return true;
   }

   /**
    * The source's result is mapped through a ResultMapper with tag 3; loadFromUri does the same,
    * and loadFromRequest also returns null when the source does.
    */
   @Override
   public PendingResult loadFromBytes(byte[] data) {
      return FutureUtils.transform(((ResultSource)this.delegate).loadFromBytes(data), new ResultMapper(this, (byte)3), InlineExecutor.INSTANCE);
   }

   @Override
   public void subscribeToVendorParameters(ArrayList names) {
      ((MediaCodec)this.delegate).subscribeToVendorParameters(names);
   }

   @Override
   public void setOnFrameRenderedListener(RenderCallback callback, Handler handler) {
      ((MediaCodec)this.delegate).setOnFrameRenderedListener(new FrameRenderListener(this, callback, (byte)1), handler);
   }

   @Override
   public void unsubscribeFromVendorParameters(ArrayList names) {
      ((MediaCodec)this.delegate).unsubscribeFromVendorParameters(names);
   }

   /**
    * Creates and stores a pooled entry for a new key, then sets bit 8, which popInfo(key, 8)
    * requires before it returns postInfo.
    */
   public void putPostInfo(Key key, Callback info) {
      RefTable table = (RefTable)this.delegate;
      RefEntry entry = (RefEntry)table.get(key);
      if (entry == null) {
         entry = RefEntry.obtain();
         table.put(key, entry);
      }

      entry.postInfo = info;
      entry.flags |= 8;
   }

   /**
    * Runs block against a fresh SignatureBuilder, then stores a MethodInfo under
    * owner.name(params)return, where owner is the string in delegate. A return name of "V" is
    * appended as is, while "a/C" becomes "La/C;". Registering the same key again replaces the
    * earlier entry.
    */
   public void registerMethod(String name, String descriptor, UnaryFunction block) {
      Map methods = ((CodecAdapterRegistry)this.helper).entries;
      SignatureBuilder builder = new SignatureBuilder(this, name, descriptor);
      block.invoke(builder);
      String owner = (String)this.delegate;
      ArrayList parameters = builder.parameters;
      ArrayList names = new ArrayList(CollectionHelpers.sizeOrDefault(parameters, 10));
      for (LanguageEntry entry : (ArrayList<LanguageEntry>)parameters) {
         names.add((String)entry.first);
      }

      String returnName = (String)builder.returnType.first;
      returnName.getClass();
      // Builds "name(parameters)return", wrapping class names longer than one character as "L...;"
      String signature = new StringBuilder(name).append('(').append(ListUtils.joinToString(names, "", null, null, Mappers.ARGUMENT, 30)).append(')')
            .append(returnName.length() > 1 ? StringHelpers.surround(';', "L", returnName) : returnName).toString();
      String fullName = new StringBuilder(owner).append('.').append(signature).toString();
      TypeInfo returnInfo = (TypeInfo)builder.returnType.second;
      ArrayList parameterInfos = new ArrayList(CollectionHelpers.sizeOrDefault(parameters, 10));
      for (LanguageEntry entry : (ArrayList<LanguageEntry>)parameters) {
         parameterInfos.add((TypeInfo)entry.second);
      }

      methods.put(fullName, new MethodInfo(returnInfo, parameterInfos, builder.metadata));
   }

   /**
    * Lock-free read first; on a miss the lookup is repeated under a lock on the map, so two
    * callers of this method asking for the same new name get one id, and the counter advances only
    * for names not yet present. Ids run in first-request order: "a" gets 0, "b" gets 1, and "a"
    * again returns 0.
    */
   public int idFor(String name) {
      ConcurrentHashMap ids = (ConcurrentHashMap)this.delegate;
      Integer existing = (Integer)ids.get(name);
      if (existing != null) {
         return existing;
      }

      int id;
      synchronized (ids) {
         Integer current = (Integer)ids.get(name);
         if (current != null) {
            id = current;
         } else {
            id = ((AtomicInteger)this.helper).getAndIncrement();
            ids.putIfAbsent(name, id);
         }
      }

      return id;
   }

   /**
    * Two lookups: helper is the key for the slot node, and that node maps to its state; a miss in
    * either yields null.
    */
   public JsonImpl currentSlot() {
      SessionManager manager = (SessionManager)this.delegate;
      LayoutOwner node = (LayoutOwner)manager.slotNodes.get(this.helper);
      if (node != null) {
         return (JsonImpl)manager.nodeStates.get(node);
      }

      return null;
   }

   /**
    * Returns the pre info for flag 4 or the post info for flag 8 and clears that bit; a key with
    * no entry, or an entry without the bit set, yields null and leaves the table untouched.
    * Example: flags 12 popped with 8 leave 4 and keep the entry; popping 4 next leaves 0 and
    * recycles it.
    */
   public Callback popInfo(Key key, int flag) {
      RefTable table = (RefTable)this.delegate;
      int index = table.indexOfKey(key);
      if (index >= 0) {
         RefEntry entry = (RefEntry)table.valueAt(index);
         if (entry != null) {
            int flags = entry.flags;
            if ((flags & flag) != 0) {
               int remaining = entry.flags = flags & ~flag;
               Callback info;
               if (flag == 4) {
                  info = entry.preInfo;
               } else {
                  if (flag != 8) {
                     Failures.fail("Must provide flag PRE or POST");
                     return null;
                  }

                  info = entry.postInfo;
               }

               // Recycle the entry once neither flag 4 nor flag 8 is left
               if ((remaining & 0xc) == 0) {
                  // Bit 1 does not keep an entry alive, so an entry left with only bit 1 is
                  // recycled too; its fields are cleared before release so the pool holds no
                  // callbacks.
                  table.removeAt(index);
                  entry.flags = 0;
                  entry.preInfo = null;
                  entry.postInfo = null;
                  RefEntry.pool.release(entry);
               }

               return info;
            }
         }
      }

      return null;
   }

   /**
    * Clears only bit 1 and never recycles the entry, even when its flags drop to 0; a key without
    * an entry is ignored.
    */
   public void clearPrimaryFlag(Key key) {
      RefEntry entry = (RefEntry)((RefTable)this.delegate).get(key);
      if (entry == null) {
         return;
      }

      entry.flags &= ~1;
   }

   /**
    * Only a codec still in the set is detached from the controller, so a second call for the same
    * codec does nothing.
    */
   public void removeCodec(MediaCodec codec) {
      if (((HashSet)this.delegate).remove(codec)) {
         LoudnessCodecController controller = (LoudnessCodecController)this.helper;
         if (controller != null) {
            controller.removeMediaCodec(codec);
         }
      }
   }

   /**
    * Searches the stack from the top for the same key object (identity, not equals), marks only
    * the topmost match deleted and sets garbage, then drops and recycles the table entry whatever
    * its flags.
    */
   public void removeEntry(Key key) {
      ReferenceStack stack = (ReferenceStack)this.helper;
      int index = stack.size() - 1;
      while (index >= 0) {
         if (key != stack.entryAt(index)) {
            index--;
            continue;
         }

         Object[] values = stack.values;
         Object value = values[index];
         Object deleted = Sentinel.DELETED;
         if (value != deleted) {
            values[index] = deleted;
            stack.garbage = true;
         }

         break;
      }

      RefEntry entry = (RefEntry)((RefTable)this.delegate).remove(key);
      if (entry != null) {
         entry.flags = 0;
         entry.preInfo = null;
         entry.postInfo = null;
         RefEntry.pool.release(entry);
      }
   }

   /**
    * Closes any previous controller before creating one for the new session, then attaches every
    * tracked codec; codecs the new controller rejects are removed through the iterator so the walk
    * continues over the rest.
    */
   public void createController(int sessionId) {
      LoudnessCodecController current = (LoudnessCodecController)this.helper;
      if (current != null) {
         current.close();
         this.helper = null;
      }

      LoudnessCodecController controller = LoudnessControllers.create(sessionId, new ControllerListener());
      this.helper = controller;
      Iterator iterator = ((HashSet)this.delegate).iterator();
      while (iterator.hasNext()) {
         if (!controller.addMediaCodec((MediaCodec)iterator.next())) {
            iterator.remove();
         }
      }
   }

   /**
    * Collects every token the tokenizer yields for this instance and returns them as an
    * unmodifiable list; a null sequence throws before tokenizing.
    */
   public List splitToList(CharSequence sequence) {
      sequence.getClass();
      Iterator iterator = ((Tokenizer)this.helper).iterate(this, sequence);
      ArrayList parts = new ArrayList();

      while (true) {
         TokenIterator tokens = (TokenIterator)iterator;
         if (!tokens.hasNext()) {
            return Collections.unmodifiableList(parts);
         }

         parts.add((String)tokens.next());
      }
   }

   /**
    * The wake lock is created on the first enabled call, and only when the WAKE_LOCK permission
    * check returns 0 and a PowerManager exists; a failed check logs and leaves helper null, so a
    * later call tries again. After that the lock is held while both flags are true and released
    * otherwise.
    */
   public synchronized void updateWakeLock(boolean enabled, boolean stayAwake) {
      if (enabled && (PowerManager.WakeLock)this.helper == null) {
         if (((Context)this.delegate).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
            Logger.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
            return;
         }

         PowerManager powerManager = (PowerManager)((Context)this.delegate).getSystemService("power");
         if (powerManager == null) {
            Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
            return;
         }

         PowerManager.WakeLock lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
         this.helper = lock;
         // Without reference counting, one release undoes any number of acquire calls.
         lock.setReferenceCounted(false);
      }

      PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)this.helper;
      if (wakeLock == null) {
         return;
      }

      if (enabled && stayAwake) {
         wakeLock.acquire();
         return;
      }

      wakeLock.release();
   }

   /**
    * Peeks up to 20000 bytes from the current position, then walks pack headers and compares each
    * adjusted clock value with targetTime. If the first value is already past the target, the
    * result is (-1, that time, start position). A later value past it, or one within 100000 below
    * it, gives (0, unset, start plus the offset just after the latest value). Running out of data
    * gives (-2, last time, start plus end of the last pack), and no value at all gives NONE.
    */
   @Override
   public SeekResult searchForTimestamp(SeekableInput input, long targetTime) {
      long position = input.getPosition();
      int bytesToSearch = (int)Math.min(20000L, input.getLength() - position);
      ByteBufferReader reader = (ByteBufferReader)this.helper;
      reader.resize(bytesToSearch);
      input.peekFully(reader.data, 0, bytesToSearch);
      int lastPackEnd = -1;
      int lastScrOffset = -1;
      // -9223372036854775807 marks an unset time here, both for a missing clock value and for no
      // value found yet.
      long lastScrTime = -9223372036854775807L;
      while (reader.bytesLeft() >= 4) {
         byte[] data = reader.data;
         // 442 (0x1BA) is the pack start code
         if (PackHeaders.readInt(reader.position, data) != 442) {
            reader.skip(1);
            continue;
         }

         reader.skip(4);
         long scr = TimestampReader.readTimestamp(reader);
         if (scr != -9223372036854775807L) {
            long time = ((TimeAdjuster)this.delegate).adjust(scr);
            if (time > targetTime) {
               if (lastScrTime == -9223372036854775807L) {
                  return new SeekResult(-1, time, position);
               }

               return new SeekResult(0, -9223372036854775807L, position + lastScrOffset);
            }

            lastScrTime = time;
            lastScrOffset = reader.position;
            // Example with targetTime 1000000: a value of 500000 is stored and the scan goes on,
            // since 600000 is not above the target; a later 950000 returns its offset, since
            // 1050000 is.
            if (100000L + lastScrTime > targetTime) {
               return new SeekResult(0, -9223372036854775807L, position + lastScrOffset);
            }
         }

         int limit = reader.limit;
         // Skips the rest of the pack: nine bytes, then stuffing whose length is the low three
         // bits of the next byte, then an optional system header with a two-byte length, then each
         // packet with a 0x000001 prefix by its two-byte length. A truncated field moves to the
         // limit, which ends the outer loop.
         skipPack: {
            if (reader.bytesLeft() < 10) {
               reader.setPosition(limit);
            } else {
               reader.skip(9);
               int stuffingLength = reader.readUnsignedByte() & 7;
               if (reader.bytesLeft() < stuffingLength) {
                  reader.setPosition(limit);
               } else {
                  reader.skip(stuffingLength);
                  if (reader.bytesLeft() >= 4) {
                     byte[] headerData = reader.data;
                     // 443 (0x1BB) is the system header start code
                     if (PackHeaders.readInt(reader.position, headerData) == 443) {
                        reader.skip(4);
                        int headerLength = reader.readUnsignedShort();
                        if (reader.bytesLeft() < headerLength) {
                           reader.setPosition(limit);
                           break skipPack;
                        }

                        reader.skip(headerLength);
                     }

                     while (reader.bytesLeft() >= 4) {
                        byte[] packetData = reader.data;
                        int startCode = PackHeaders.readInt(reader.position, packetData);
                        // Packet skipping stops at the next pack start, at 441, or at any word
                        // without the 0x000001 prefix.
                        if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                           break;
                        }

                        reader.skip(4);
                        if (reader.bytesLeft() < 2) {
                           reader.setPosition(limit);
                           break;
                        }

                        int packetLength = reader.readUnsignedShort();
                        // The packet length is clamped to the limit, so a packet running past the
                        // peeked bytes ends the scan.
                        reader.setPosition(Math.min(reader.limit, reader.position + packetLength));
                     }
                  } else {
                     reader.setPosition(limit);
                  }
               }
            }
         }

         lastPackEnd = reader.position;
      }

      if (lastScrTime != -9223372036854775807L) {
         return new SeekResult(-2, lastScrTime, position + lastPackEnd);
      }

      return SeekResult.NONE;
   }

   /**
    * Finishes the current slot, if any, with false before applying for the helper key.
    */
   @Override
   public ApplyResult apply() {
      SessionManager manager = (SessionManager)this.delegate;
      JsonImpl slot = this.currentSlot();
      if (slot != null) {
         manager.finish(slot, false);
      }

      return manager.applyFor(this.helper);
   }

   /**
    * Keeps at most seven elements per mapped key, in list order, and removes the rest; counts
    * start empty on each call. Example: ten elements with one key keep the first seven and remove
    * the last three.
    */
   @Override
   public void trim(RefCounterMap map) {
      IdentityMap counts = (IdentityMap)this.helper;
      counts.clear();
      MapEntries entries = (MapEntries)map.backing;
      Object[] elements = entries.elements;
      long[] links = entries.links;
      int next;
      // Elements whose key has already been counted seven times are removed
      for (int current = entries.head; current != Integer.MAX_VALUE; current = next) {
         // The next index sits in bits 31 to 61 of the link word and is read before any removal,
         // so removing the current element does not cut the walk; Integer.MAX_VALUE ends the list.
         next = (int)(links[current] >> 31 & 0x7fffffffL);
         Object element = elements[current];
         Object key = ((KeyMapper)this.delegate).keyOf(element);
         int index = counts.indexOf(key);
         int count;
         if (index >= 0) {
            count = counts.counts[index];
         } else {
            count = 0;
         }

         if (count == 7) {
            map.remove(element);
         } else {
            count++;
            counts.setCount(count, key);
         }
      }
   }

   @Override
   public void setParameters(Bundle bundle) {
      ((MediaCodec)this.delegate).setParameters(bundle);
   }

   /**
    * Cancels through the manager only while the current slot has a pending gate; otherwise nothing
    * happens.
    */
   @Override
   public void cancel() {
      JsonImpl slot = this.currentSlot();
      if ((slot != null ? slot.pending : null) != null) {
         ((SessionManager)this.delegate).cancelFor(this.helper);
      }
   }

   /**
    * The offset is always 0, so the data must start at the beginning of the input buffer;
    * queueInputBuffer below does the same.
    */
   @Override
   public void queueSecureInputBuffer(int index, SampleCryptoInfo cryptoInfo, long presentationTimeUs, int flags) {
      ((MediaCodec)this.delegate).queueSecureInputBuffer(index, 0, cryptoInfo.platformInfo, presentationTimeUs, flags);
   }

   /**
    * Parameters arrive as size, flags, time and are reordered to the codec's offset, size, time,
    * flags order.
    */
   @Override
   public void queueInputBuffer(int index, int size, int flags, long presentationTimeUs) {
      ((MediaCodec)this.delegate).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
   }

   /**
    * Releases without rendering, so the buffer's content is discarded.
    */
   @Override
   public void dropOutputBuffer(int index) {
      ((MediaCodec)this.delegate).releaseOutputBuffer(index, false);
   }

   @Override
   public void flush() {
      ((MediaCodec)this.delegate).flush();
   }

   @Override
   public MediaFormat getOutputFormat() {
      return ((MediaCodec)this.delegate).getOutputFormat();
   }

   /**
    * With no unfinished gate it returns true at once. Otherwise resumeWith runs after entering the
    * current context snapshot, and the previous context is restored on both return and throw, with
    * the error rethrown.
    */
   @Override
   public boolean resume(PauseCallback callback) {
      JsonImpl slot = this.currentSlot();
      UnaryFunction observer = null;
      SessionGate pending;
      if (slot != null) {
         pending = slot.pending;
      } else {
         pending = null;
      }

      if (pending != null && !pending.isDone()) {
         ContextHolder snapshot = ContextSwitch.current();
         if (snapshot != null) {
            observer = snapshot.readObserver();
         }

         ContextHolder previous = ContextSwitch.enter(snapshot);
         boolean done;
         try {
            done = pending.resumeWith(callback);
         } catch (Throwable error) {
            try {
               slot.getClass();
               throw error;
            } finally {
               ContextSwitch.restore(snapshot, previous, observer);
            }
         }

         ContextSwitch.restore(snapshot, previous, observer);
         return done;
      }

      return true;
   }

   @Override
   public Object convert(Object value) {
      return ((UnaryFunction)this.helper).invoke(value);
   }

   /**
    * Stores the new state before notifying, so the listener reads the value just set.
    */
   @Override
   public void onSuccess(Object value) {
      ScreenState state = (ScreenState)value;
      ((AtomicReference)this.delegate).set(state);
      ((StateListener)this.helper).notifyChanged();
   }

   @Override
   public void detachOutputSurface() {
      ((MediaCodec)this.delegate).detachOutputSurface();
   }

   @Override
   public void releaseOutputBufferAt(int index, long renderTimeNs) {
      ((MediaCodec)this.delegate).releaseOutputBuffer(index, renderTimeNs);
   }

   /**
    * A timeout of 0 means the call does not wait; with no free buffer MediaCodec returns its
    * try-again code instead of an index.
    */
   @Override
   public int dequeueInputBufferIndex() {
      return ((MediaCodec)this.delegate).dequeueInputBuffer(0L);
   }

   @Override
   public boolean areEquivalent(Object first, Object second) {
      KeyMapper mapper = (KeyMapper)this.delegate;
      return Equality.areEqual(mapper.keyOf(first), mapper.keyOf(second));
   }

   @Override
   public PendingResult loadFromUri(Uri uri) {
      return FutureUtils.transform(((ResultSource)this.delegate).loadFromUri(uri), new ResultMapper(this, (byte)3), InlineExecutor.INSTANCE);
   }

   @Override
   public Object compute(Scope scope, Object value) {
      return ((BinaryFunction)this.delegate).invoke(scope, value);
   }

   /**
    * Also polls with a zero timeout; only -3 is retried, and all other negative codes go back to
    * the caller.
    */
   @Override
   public int dequeueOutputBufferIndex(MediaCodec.BufferInfo info) {
      int index;
      // -3 means the output buffers changed; ask again
      do {
         index = ((MediaCodec)this.delegate).dequeueOutputBuffer(info, 0L);
      } while (index == -3);

      return index;
   }

   /**
    * On API 30 to 32 the codec is stopped before release. If stop throws, the codec is still
    * deregistered (API 35 and later) and released before the error is rethrown, so a failed stop
    * does not leave it tracked.
    */
   @Override
   public void release() {
      CodecAdapter registry = (CodecAdapter)this.helper;
      MediaCodec codec = (MediaCodec)this.delegate;
      int sdk;
      try {
         sdk = Build.VERSION.SDK_INT;
         if (sdk >= 30 && sdk < 33) {
            codec.stop();
         }
      } catch (Throwable error) {
         if (Build.VERSION.SDK_INT >= 35 && registry != null) {
            registry.removeCodec(codec);
         }

         codec.release();
         throw error;
      }

      if (sdk >= 35 && registry != null) {
         registry.removeCodec(codec);
      }

      codec.release();
   }

   @Override
   public void setVideoScalingMode(int mode) {
      ((MediaCodec)this.delegate).setVideoScalingMode(mode);
   }

   /**
    * Kind 1 returns the stored string and kind 26 the two bounds; every other kind falls back to
    * Object.toString.
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 1:
            return (String)this.delegate;
         case 26:
            return "Bounds{lower=" + (BoundsValue)this.delegate + " upper=" + (BoundsValue)this.helper + "}";
         default:
            return super.toString();
      }
   }

   /**
    * The delegate is queried with null, not the given key; when store.current is negative its
    * items are returned alone, otherwise the store's items for the key are appended.
    */
   @Override
   public List getItems(Integer key) {
      List items = ((ListSource)this.delegate).getItems(null);
      SessionStore store = (SessionStore)this.helper;
      int current = store.current;
      if (current < 0) {
         return items;
      }

      return ListUtils.concat(items, StoreHelpers.collect(store, key, current, store.resolve(store.data, current)));
   }

   @Override
   public PendingResult loadFromRequest(ResultRequest request) {
      PendingResult result = ((ResultSource)this.delegate).loadFromRequest(request);
      if (result == null) {
         return null;
      }

      return FutureUtils.transform(result, new ResultMapper(this, (byte)3), InlineExecutor.INSTANCE);
   }

   /**
    * Falls back to a fresh state built from empty values and false, then notifies the listener
    * just as onSuccess does.
    */
   @Override
   public void onFailure(Throwable error) {
      AtomicReference state = (AtomicReference)this.delegate;
      Object defaults = ScreenState.defaults;
      InsetsState commands = InsetsState.NONE;
      InsetsInfo playerCommands = InsetsInfo.EMPTY;
      ListSupport lists = Ignored.SHARED;
      ItemSequence empty = ItemSequence.EMPTY;
      Bundle bundle = Bundle.EMPTY;
      state.set(new ScreenState(false, commands, playerCommands, empty, empty, bundle));
      ((StateListener)this.helper).notifyChanged();
   }

   @Override
   public ByteBuffer getInputBuffer(int index) {
      return ((MediaCodec)this.delegate).getInputBuffer(index);
   }

   @Override
   public void setOutputSurface(Surface surface) {
      ((MediaCodec)this.delegate).setOutputSurface(surface);
   }

   @Override
   public ByteBuffer getOutputBuffer(int index) {
      return ((MediaCodec)this.delegate).getOutputBuffer(index);
   }
}
