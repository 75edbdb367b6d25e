/*
 * Packs many unrelated no-argument actions into one class: the kind byte fixed at construction
 * picks a switch branch, and target is cast to whatever type that branch needs. Branches include
 * marking layout passes dirty, flushing queued invalidations, installing a value store, resolving
 * a saved-state handle, validating a preferences file name and listing class loader resource
 * roots. Each branch returns a computed value, null or the unit value. Every throwable, checked or
 * not, leaves through sneakyThrow unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Trace;
import android.view.inputmethod.BaseInputConnection;

import com.norteren.doevstream.feature.player.PlayerScreenKt;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskRunnable implements ComposeModifier {
    /**
     * Values 0 to 28 map to explicit cases; anything else, including negative bytes, runs the
     * descriptor hashing default.
     */
    public final byte kind;
    /**
     * Its runtime type must match the cast in the chosen branch, or a ClassCastException is thrown
     * from invoke.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of ScreenDispatcher's argument
     * order.
     */
    public TaskRunnable(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0 : {
                    Object descriptor = ((DeclarationHolder) this.target).descriptor;
                    JavaDeclarationSource source;
                    // Only a descriptor that is a JavaDeclarationSource yields a declaration; any
                    // other descriptor, including null, makes the branch return null.
                    if (descriptor instanceof JavaDeclarationSource) {
                        source = (JavaDeclarationSource) descriptor;
                    } else {
                        source = null;
                    }
                    return source != null ? source.findJavaDeclaration() : null;
                }
                case 1 : {
                    NodeDelegate delegate = ((TreeNode) this.target).delegate;
                    // The main pass is marked dirty unconditionally and the extra pass only when
                    // it exists; a null delegate throws NullPointerException here.
                    delegate.mainPass.dirty = true;
                    ExtraPass extraPass = delegate.extraPass;
                    if (extraPass != null) {
                        extraPass.dirty = true;
                    }
                    return UnitResult.INSTANCE;
                }
                case 2 : {
                    ConditionalAction action = (ConditionalAction) this.target;
                    // The handle is triggered only while the active state reads false, and a
                    // missing handle is simply skipped.
                    if (!(Boolean) action.active.getValue()) {
                        ActionHandle handle = action.handle;
                        if (handle != null) {
                            handle.trigger();
                        }
                    }
                    return UnitResult.INSTANCE;
                }
                case 3 : {
                    InputHost host = (InputHost) this.target;
                    // The false argument creates the connection without full editor mode on the
                    // host's view.
                    return new BaseInputConnection(host.view, false);
                }
                case 4 : {
                    ManagedValuesStore store = (ManagedValuesStore) ((StoreOwner) this.target).holder.value;
                    // A closed store is left untouched; an open store that is already installed is
                    // reported through RuntimeChecks.fail before install runs.
                    if (!store.closed) {
                        if (store.installed) {
                            RuntimeChecks.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                        }
                        store.install();
                        // The flag is set only after install returns, so an install that throws
                        // leaves installed false.
                        store.installed = true;
                    }
                    return UnitResult.INSTANCE;
                }
                case 5 : {
                    ((CallbackHolder) this.target).callback.invoke();
                    return UnitResult.INSTANCE;
                }
                case 6 : {
                    InvalidationQueue queue = (InvalidationQueue) this.target;
                    // The scheduled flag is reset before the flush begins, so it is already false
                    // while nodes are being invalidated.
                    queue.scheduled = false;
                    HashSet invalidated = new HashSet<>();
                    ItemVector pendingNodes = queue.pendingNodes;
                    if (pendingNodes != null) {
                        Object[] items = pendingNodes.items;
                        int size = pendingNodes.size;
                        for (int index = 0; index < size; index++) {
                            TreeNode node = (TreeNode) items[index];
                            // pendingNodeStates is paired with pendingNodes by index, and it is
                            // created if absent before the state at the same index is read.
                            ItemVector states = queue.pendingNodeStates;
                            if (states == null) {
                                states = new ItemVector();
                                queue.pendingNodeStates = states;
                            }
                            NodeState state = (NodeState) states.valueAt(index);
                            ElementNode head = (ElementNode) node.nodes.head;
                            // Only the head of each tree node's chain is invalidated, and only
                            // while it is attached; detached entries are dropped when the vector
                            // is cleared.
                            if (head.attached) {
                                InvalidationQueue.invalidate(head, state);
                            }
                        }
                        // Both paired vectors are cleared after the loop, so the next batch starts
                        // again at index 0 in each.
                        pendingNodes.clear();
                        ItemVector states = queue.pendingNodeStates;
                        if (states != null) {
                            states.clear();
                        }
                    }
                    // The same pass is repeated for element entries, which are invalidated
                    // directly instead of through a tree node's head.
                    ItemVector pendingElements = queue.pendingElements;
                    if (pendingElements != null) {
                        Object[] items = pendingElements.items;
                        int size = pendingElements.size;
                        for (int index = 0; index < size; index++) {
                            ElementNode element = (InvalidatableNode) items[index];
                            ItemVector states = queue.pendingElementStates;
                            if (states == null) {
                                states = new ItemVector();
                                queue.pendingElementStates = states;
                            }
                            NodeState state = (NodeState) states.valueAt(index);
                            if (element.attached) {
                                InvalidationQueue.invalidate(element, state);
                            }
                        }
                        pendingElements.clear();
                        ItemVector states = queue.pendingElementStates;
                        if (states != null) {
                            states.clear();
                        }
                    }
                    for (InvalidatableNode node : (HashSet<InvalidatableNode>) invalidated) {
                        node.onInvalidated();
                    }
                    return UnitResult.INSTANCE;
                }
                case 7 : {
                    BackStackEntry entry = (BackStackEntry) this.target;
                    Object handle = null;
                    // Resolves the entry's SavedStateHandle through a view model provider. The
                    // entry must be on the back stack and not destroyed; otherwise the matching
                    // rejection helper is called and handle stays null.
                    if (entry.addedToBackStack) {
                        if (entry.lifecycleRegistry.currentState != LifecycleState.DESTROYED) {
                            ModelFactory factory = (ModelFactory) entry.defaultFactory.getValue();
                            ModelExtras extras = ExtrasHelper.defaultExtras(entry);
                            ModelStore viewModelStore = entry.getViewModelStore();
                            ModelProvider provider = new ModelProvider(viewModelStore, factory, extras);
                            ClassRef modelClass = ClassRefs.provider.of(HandleModel.class);
                            String qualifiedName = modelClass.qualifiedName();
                            if (qualifiedName != null) {
                                // The key is the default-key prefix followed by the class's
                                // qualified name, for example the prefix plus the HandleModel
                                // name, so repeated lookups on the same store share one key.
                                handle = ((HandleModel) provider.get(modelClass,
                                        "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName))).handle;
                            } else {
                                // A class without a qualified name cannot be keyed, so the
                                // argument rejection is used instead.
                                Failures.rejectArgument("Local and anonymous classes can not be ViewModels");
                            }
                        } else {
                            Failures.rejectState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                        }
                    } else {
                        Failures.rejectState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                    }
                    return handle;
                }
                case 8 : {
                    return ((OwnerRecord) this.target).owner;
                }
                case 9 : {
                    return ((LazySource) this.target).compute();
                }
                case 10 : {
                    return ((UiState) ((StateOwner) this.target).store.currentState.getValue());
                }
                case 11 : {
                    ContentSource source = (ContentSource) this.target;
                    return new ContentWrapper(source);
                }
                case 12 : {
                    BoundCall call = (BoundCall) this.target;
                    return call.target.apply(call.argument);
                }
                case 13 : {
                    return PlayerScreenKt.nlcSeekInfo_delegate$lambda$70((AtomicLong) this.target);
                }
                case 14 : {
                    PolymorphicTypeSerializer serializer = (PolymorphicTypeSerializer) this.target;
                    // Builds a polymorphic descriptor with no type parameters whose contents come
                    // from PolymorphicInit of kind 2, then binds it to the serializer's base
                    // class.
                    TypeDescriptorImpl descriptor = SharedUtils.buildDescriptor("kotlinx.serialization.Polymorphic",
                            DescriptorKind.POLYMORPHIC, new TypeDescriptor[0], new PolymorphicInit(serializer, (byte) 2));
                    ClassRef baseClass = serializer.baseClass;
                    return new ClassBoundDescriptor(descriptor, baseClass);
                }
                case 15 : {
                    return LazyRecord.resolve((LazyRecord) this.target);
                }
                case 16 : {
                    File file = (File) ((FileProducer) this.target).invoke();
                    String name = file.getName();
                    Object absoluteFile = null;
                    // The extension is the text after the last dot, or empty when there is no dot.
                    // For example, settings.preferences_pb passes, while settings.pb or a name
                    // with no dot fails.
                    if (StringHelpers.substringAfterLast('.', name, "").equals("preferences_pb")) {
                        absoluteFile = file.getAbsoluteFile();
                    } else {
                        // On a failing name the file and message parts go to
                        // ErrorMessages.failWith, and absoluteFile stays null.
                        ErrorMessages.failWith(file, " does not match required extension for Preferences file: preferences_pb",
                                "File extension for file: ");
                    }
                    return absoluteFile;
                }
                case 17 : {
                    PositionDispatcher dispatcher = (PositionDispatcher) this.target;
                    // The pending callback is cleared before dispatch runs, and the finally block
                    // closes the trace section even when dispatch throws.
                    dispatcher.pendingCallback = null;
                    Trace.beginSection("OnPositionedDispatch");
                    try {
                        dispatcher.dispatch();
                    } finally {
                        Trace.endSection();
                    }
                    return UnitResult.INSTANCE;
                }
                case 18 : {
                    // Lists the resource roots visible to the class loader. Directory roots come
                    // from the resources returned for the empty name, and jar roots come from each
                    // META-INF/MANIFEST.MF found.
                    ClassLoaderFileSystem fileSystem = (ClassLoaderFileSystem) this.target;
                    ClassLoader classLoader = fileSystem.classLoader;
                    FileSystemHandle systemFileSystem = fileSystem.systemFileSystem;
                    // getResources and url.toURI can throw checked exceptions, which the outer
                    // catch rethrows unchanged.
                    Enumeration<URL> resources = classLoader.getResources("");
                    Iterable directoryUrls = Collections.list(resources);
                    ArrayList roots = new ArrayList<>();
                    for (URL url : (Iterable<URL>) directoryUrls) {
                        ValuePair root;
                        // Only file: URLs become directory roots, each paired with the system file
                        // system and its path; other protocols are dropped.
                        if (!Equality.areEqual(url.getProtocol(), "file")) {
                            root = null;
                        } else {
                            String separator = FsPath.SEPARATOR;
                            String path = new File(url.toURI()).toString();
                            FsPath fsPath = PathParsing.toPath(path);
                            root = new ValuePair(systemFileSystem, fsPath);
                        }
                        if (root != null) {
                            roots.add(root);
                        }
                    }
                    Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF");
                    Iterable manifestUrls = Collections.list(manifests);
                    ArrayList jarRoots = new ArrayList<>();
                    for (URL url : (Iterable<URL>) manifestUrls) {
                        String text = url.toString();
                        ValuePair root;
                        int separatorIndex;
                        if (TextMatching.startsWith(text, "jar:file:", false)
                                && (separatorIndex = StringHelpers.indexOfText(text, "!", 0, 6)) != -1) {
                            String separator = FsPath.SEPARATOR;
                            // For jar:file:/a/b.jar!/META-INF/MANIFEST.MF, substring from 4 to the
                            // index of '!' drops the jar: prefix and gives file:/a/b.jar, which
                            // becomes the archive path.
                            String jarPath = new File(URI.create(text.substring(4, separatorIndex))).toString();
                            ArchiveFileSystem archive = SharedUtils.openArchive(PathParsing.toPath(jarPath), systemFileSystem,
                                    new ArchiveEntryPredicate((byte) 22));
                            FsPath rootPath = ClassLoaderFileSystem.ROOT;
                            // Each archive is paired with the fixed ROOT path, not with the
                            // manifest's own location.
                            root = new ValuePair(archive, rootPath);
                        } else {
                            root = null;
                        }
                        if (root != null) {
                            jarRoots.add(root);
                        }
                    }
                    // Jar roots are passed first and directory roots second to ListOps.plus.
                    return ListOps.plus(jarRoots, roots);
                }
                case 19 : {
                    ((Runnable) this.target).run();
                    return UnitResult.INSTANCE;
                }
                case 20 : {
                    // Checked exceptions from call are rethrown as they are, by the outer catch.
                    return ((Callable) this.target).call();
                }
                case 21 : {
                    LazySlot slot = (LazySlot) this.target;
                    SlotOwner owner = slot.owner;
                    Object value = slot.value;
                    Object resolved = null;
                    // A null slot value calls the argument rejection and returns null instead of
                    // resolving.
                    if (value != null) {
                        resolved = owner.resolve(slot, value);
                    } else {
                        Failures.rejectArgument("Value should be initialized");
                    }
                    return resolved;
                }
                case 22 : {
                    StateSaver saver = ((SavedStateOwner) this.target).saver;
                    Object saved = null;
                    if (saver != null) {
                        // Saves into a fresh empty bundle and returns it only if the saver wrote
                        // something; no saver, or an empty bundle, yields null.
                        Bundle bundle = BundleFactory.bundleOf(Arrays.copyOf(new ValuePair[0], 0));
                        saver.saveTo(bundle);
                        if (!bundle.isEmpty()) {
                            saved = bundle;
                        }
                    }
                    return saved;
                }
                case 23 : {
                    return ModelConversions.convert((ModelSource) this.target);
                }
                case 24 : {
                    LifecycleHost owner = (StateRegistryOwner) this.target;
                    // The observer is built from the same owner whose lifecycle it is registered
                    // on.
                    owner.getLifecycle().addObserver(new OwnerObserver(owner, (byte) 0));
                    return UnitResult.INSTANCE;
                }
                case 25 : {
                    PaddingNode node = (PaddingNode) this.target;
                    // Reads the edge values from the node's locals and stores them. It also keeps
                    // a fixed copy of left, top, right and bottom, or null when no value is
                    // provided.
                    EdgeValues current = (EdgeValues) LocalValues.read(node, LocalKeys.EDGES);
                    node.currentValues = current;
                    FixedEdgeValues fixed = null;
                    if (current != null) {
                        fixed = new FixedEdgeValues(current.left, current.top, current.right, current.bottom);
                    }
                    node.fixedValues = fixed;
                    return UnitResult.INSTANCE;
                }
                case 26 : {
                    AuthConfigSerializer serializer = (AuthConfigSerializer) this.target;
                    // Builds a structure descriptor with no type parameters whose contents come
                    // from AuthConfigInit of kind 0.
                    return SharedUtils.buildDescriptor("io.github.jan.supabase.auth.providers.builtin.DefaultAuthProvider.Config",
                            DescriptorKind.STRUCTURE, new TypeDescriptor[0], new AuthConfigInit(serializer, (byte) 0));
                }
                case 27 : {
                    ProgressTracker tracker = (ProgressTracker) this.target;
                    ProgressSource source = tracker.source;
                    // Caches the source's current position as a long, or 0 when there is no
                    // source.
                    tracker.lastPosition = source != null ? ((Number) source.position.getValue()).longValue() : 0L;
                    return UnitResult.INSTANCE;
                }
                case 28 : {
                    // Returns the target itself, so this kind acts as a constant supplier.
                    return this.target;
                }
                default : {
                    TypeDescriptorImpl descriptor = (TypeDescriptorImpl) this.target;
                    // Every kind not listed above, including negative ones, hashes the descriptor
                    // together with its own parameters.
                    return DescriptorHashing.computeHash(descriptor, descriptor.parameters);
                }
            }
        } catch (Throwable thrown) {
            // The catch changes nothing: the same throwable escapes, with checked ones passing
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the resource scan and the Callable without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown and the declared
        // RuntimeException is never returned.
        throw (T) thrown;
    }
}
