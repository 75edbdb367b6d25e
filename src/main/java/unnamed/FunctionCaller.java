/*
 * Builds caller objects for a CallableContext, choosing how to do it by `kind`. Kinds 0 and 1
 * delegate to CallableUtils.buildCall, with kind 1 building only for inline calls. Kind 2 and the
 * default branch look up the Java constructor or method behind the descriptor and wrap it in a
 * CallResult. Kind 2 calls positionally. The default branch calls by parameter name, using names
 * from SignatureResolver. Both branches return null when no matching executable is found, and only
 * kind 2 reports that case.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FunctionCaller implements ComposeModifier {
    public final byte kind;
    public final CallableContext target;

    public FunctionCaller(CallableContext target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // unnamed.ComposeModifier
    public final Object invoke() {
        byte kind = this.kind;
        boolean hasExtensionReceiver = false;
        CallResult callResult = null;
        CallableContext callableContext = this.target;
        switch (kind) {
            case 0:
                // The final `true` argument is the only difference from the kind 1 build, which
                // passes `false`.
                return CallableUtils.buildCall(callableContext, callableContext.getOwner(), callableContext.getName(), callableContext.getReturnType(), callableContext.getParameterTypes(), true);
            case 1:
                // When the context is not an inline call, no caller is built. The context's value
                // parameter list is returned instead.
                return CallableUtils.isInlineCall(callableContext) ? CallableUtils.buildCall(callableContext, callableContext.getOwner(), callableContext.getName(), callableContext.getReturnType(), callableContext.getParameterTypes(), false) : callableContext.getValueParameters();
            case 2: {
                CallableDescriptor descriptor = callableContext.descriptor;
                // Only callables that pass isSupportedCallable, or whose descriptor is a
                // TopLevelDescriptor, go on. For anything else failUnsupported is called and
                // `callResult` stays null.
                if (!CallableUtils.isSupportedCallable(callableContext) && !(descriptor instanceof TopLevelDescriptor)) {
                    Checks.failUnsupported(callableContext, "Only constructors and top-level functions are supported for now: ");
                } else {
                    CallableInfo info = callableContext.getInfo();
                    String signature = info.signature;
                    Executable executable;
                    // Supported callables take the constructor route unless their descriptor is a
                    // primary ConstructorDescriptor. Primary constructors and top-level
                    // descriptors go to findMethod instead.
                    if (CallableUtils.isSupportedCallable(callableContext) && (!(descriptor instanceof ConstructorDescriptor) || !((ConstructorDescriptor) descriptor).isPrimary())) {
                        // Annotation constructors skip the reflective lookup entirely. They get a
                        // caller that knows the annotation class and its parameter names in
                        // declaration order.
                        if (CallableUtils.isAnnotationConstructor(callableContext)) {
                            Class javaClass = descriptor.getJavaClass();
                            Iterable parameters = callableContext.getParameters();
                            ArrayList<String> parameterNames = new ArrayList<>(ArrayListsKt.collectionSizeOrDefault(parameters, 10));
                            for (DescriptorBase parameter : (Iterable<DescriptorBase>) parameters) {
                                parameterNames.add(parameter.getName());
                            }
                            return new AnnotationConstructorCaller(javaClass, parameterNames, CallMode.POSITIONAL_CALL);
                        }
                        Class<?> javaClass = descriptor.getJavaClass();
                        // Parameter classes come from the cached class info, matched against the
                        // signature string. Their order must follow the declared constructor's
                        // order for getDeclaredConstructor to match.
                        ArrayList parameterTypes = (ArrayList) ConstructorLookup.lookupParameters(ClassInfoCache.forClass(descriptor.getJavaClass()), signature, false).parameters;
                        executable = null;
                        try {
                            // A missing constructor is swallowed and leaves `executable` null.
                            // That later sends this branch to reportUnsupported.
                            executable = javaClass.getDeclaredConstructor((Class[]) parameterTypes.toArray(new Class[0]));
                        } catch (NoSuchMethodException ignored) {
                        }
                    } else {
                        executable = descriptor.findMethod(info.name, signature);
                    }
                    MemberCaller caller;
                    if (executable instanceof Constructor) {
                        caller = callableContext.createConstructorCaller((Constructor) executable, false);
                    } else {
                        if (!(executable instanceof Method)) {
                            // Reached when neither a Constructor nor a Method was found, including
                            // after a failed constructor lookup. The branch returns null.
                            ErrorReporter.reportUnsupported(callableContext, "Could not compute caller for function: ");
                            return callResult;
                        }
                        caller = callableContext.createMethodCaller((Method) executable, false);
                    }
                    // Kind 2 passes an empty name list and `false`, meaning positional arguments.
                    // The default branch passes the resolved names and `true`.
                    callResult = CallResultFactory.createCallResult(caller, callableContext, EmptyList.INSTANCE, false);
                }
                return callResult;
            }
            default: {
                CallableDescriptor descriptor = callableContext.descriptor;
                if (!CallableUtils.isSupportedCallable(callableContext) && !(descriptor instanceof TopLevelDescriptor)) {
                    Checks.failUnsupported(callableContext, "Only constructors and top-level functions are supported for now: ");
                } else {
                    CallableInfo info = callableContext.getInfo();
                    ArrayList arrayList = new ArrayList();
                    Executable executable;
                    if (CallableUtils.isSupportedCallable(callableContext) && (!(descriptor instanceof ConstructorDescriptor) || !((ConstructorDescriptor) descriptor).isPrimary())) {
                        if (CallableUtils.isAnnotationConstructor(callableContext)) {
                            Class javaClass = descriptor.getJavaClass();
                            Iterable parameters = callableContext.getParameters();
                            ArrayList<String> parameterNames = new ArrayList<>(ArrayListsKt.collectionSizeOrDefault(parameters, 10));
                            for (DescriptorBase parameter : (Iterable<DescriptorBase>) parameters) {
                                parameterNames.add(parameter.getName());
                            }
                            return new AnnotationConstructorCaller(javaClass, parameterNames, CallMode.CALL_BY_NAME);
                        }
                        // Resolution splits the signature into parameter names, kept in
                        // `arrayList` for the by-name call, and a type signature used for the
                        // lookup.
                        GsonRequestConverter resolve = SignatureResolver.resolve(callableContext, callableContext.getInfo().signature);
                        arrayList.addAll((Collection) resolve.parameterNames);
                        String typeSignature = (String) resolve.typeSignature;
                        Class<?> javaClass = descriptor.getJavaClass();
                        ArrayList parameterTypes = new ArrayList();
                        // Here the constructor's parameter types are gathered through addAllTypes
                        // with flags (true, false), not used directly as in kind 2. The resulting
                        // list must match the declared parameters exactly.
                        CallableDescriptor.addAllTypes(parameterTypes, (ArrayList) ConstructorLookup.lookupParameters(ClassInfoCache.forClass(descriptor.getJavaClass()), typeSignature, false).parameters, true, false);
                        executable = null;
                        try {
                            executable = javaClass.getDeclaredConstructor((Class[]) parameterTypes.toArray(new Class[0]));
                        } catch (NoSuchMethodException ignored) {
                        }
                    } else {
                        GsonRequestConverter resolve = SignatureResolver.resolve(callableContext, info.signature);
                        arrayList.addAll((Collection) resolve.parameterNames);
                        String name = info.name;
                        String typeSignature = (String) resolve.typeSignature;
                        Member member = callableContext.getCaller().getMember();
                        // Whether to search for an instance or a static member comes from the
                        // context's existing caller, not from the descriptor.
                        boolean isInstanceMember = !Modifier.isStatic(member.getModifiers());
                        List valueParameters = callableContext.getValueParameters();
                        // The scan stops at the first parameter of kind EXTENSION_RECEIVER. An
                        // empty list, or one with no such parameter, leaves the flag false.
                        if (!valueParameters.isEmpty()) {
                            Iterator iterator = valueParameters.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                } else if (((DescriptorBase) iterator.next()).getKind() == TypeTable.EXTENSION_RECEIVER) {
                                    hasExtensionReceiver = true;
                                    break;
                                }
                            }
                        }
                        executable = descriptor.findMember(name, typeSignature, isInstanceMember, hasExtensionReceiver);
                    }
                    MemberCaller caller;
                    if (executable instanceof Constructor) {
                        caller = callableContext.createConstructorCaller((Constructor) executable, true);
                    } else if (executable instanceof Method) {
                        // The static flag is taken from the existing caller, matching how
                        // `isInstanceMember` was chosen for the lookup.
                        caller = callableContext.createMethodCaller((Method) executable, callableContext.getCaller().isStatic());
                    } else {
                        caller = null;
                    }
                    // Unlike kind 2, nothing is reported when no executable is found. The branch
                    // simply returns null.
                    if (caller != null) {
                        callResult = CallResultFactory.createCallResult(caller, callableContext, arrayList, true);
                    }
                }
                return callResult;
            }
        }
    }
}
