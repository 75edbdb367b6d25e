/*
 * Holds one callback whose behaviour is chosen by the byte type fixed at construction. invoke
 * casts the stored target and its argument to whatever that branch expects. Branches 0, 1, 3, 4
 * and 7 and the default act on the target for their side effects and return Unit.INSTANCE.
 * Branches 2, 5 and 6 instead return a type: one read by index from a parameter owner, one
 * computed from a type parameter's bounds, or the target itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class LambdaDispatcher2 implements ComposeTextStyle
{
    /**
     * Selects the branch of invoke. Values 0 to 7 have their own cases, and any other value falls
     * to the cancellation default.
     */
    public final byte type;
    /**
     * Not final and cast differently by each branch. The no-argument constructor leaves it null.
     */
    public Object target;

    public LambdaDispatcher2(Object target, byte type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object param)
    {
        switch (type)
        {
            case 0:
            {
                DrawScope scope = (DrawScope) param;
                ColorMatrices.draw(scope, (ContentBounds) target);

                return Unit.INSTANCE;
            }
            case 1:
            {
                boolean hide = (Boolean) param;
                EffectsHolder effectsHolder = (EffectsHolder) target;

                // A null target is tolerated here, so the no-argument instance (type 1, null
                // target) changes nothing.
                if (effectsHolder != null)
                {
                    effectsHolder.hideEffects = hide;
                }

                return Unit.INSTANCE;
            }
            case 2:
            {
                ParameterEntry correspondingSupertype = (ParameterEntry) target;

                ParameterOwner parameter = (FontBuilder) param;
                // The index stored in the target entry picks the matching entry from the parameter
                // owner's list, and that entry's type is returned.
                KotlinType returnType = ((ParameterEntry) parameter.getParameters().get(correspondingSupertype.index))
                        .type();

                return returnType;
            }
            case 3:
            {
                Throwable it = (Throwable) param;
                PendingCallHolder pcp = (PendingCallHolder) target;

                // The pending call is cleared on both paths, so only the first failure reaches it
                // and later ones find nothing to fail.
                PendingCall parserRunnable = pcp.pending;
                if (parserRunnable != null)
                {
                    parserRunnable.fail(it);
                    pcp.pending = null;
                    return Unit.INSTANCE;
                }
                pcp.pending = null;

                return Unit.INSTANCE;
            }
            case 4:
            {
                float[] floats = ((FloatMatrix) param).values;

                DensityHolder nodeHolder = (DensityHolder) target;
                // The matrix is applied only while the node is attached; a detached node ignores
                // the update.
                if (nodeHolder.isAttached())
                {
                    CoordinateUtils.ownerOf(nodeHolder).applyMatrix(nodeHolder, floats);
                }

                return Unit.INSTANCE;
            }
            case 5:
            {
                ValueHolder holder = (ValueHolder) target;
                ParameterData data = (ParameterData) param;
                TypeParameter boundParameter = data.parameter;
                TypeAttributes attributes = data.attributes;

                Set typeParameters = attributes.visited;
                Object substitution = null;

                // If the bound parameter's original is already in the attributes' visited set,
                // expansion stops here and the holder's default type is used.
                if (typeParameters != null && typeParameters.contains(boundParameter.original()))
                {
                    substitution = holder.getDefaultType(attributes);
                }
                else
                {
                    FlexibleTypeBase flexibleTypeBase = boundParameter.defaultType();

                    // Hashing.collect fills this set from the default type. Insertion order is
                    // kept, so projections are added to the map in that order.
                    LinkedHashSet collected = new LinkedHashSet();
                    Hashing.collect(flexibleTypeBase, flexibleTypeBase, collected, typeParameters);

                    // Capacity comes from the collected size, with 10 when
                    // ArrayListsKt.sizeOrDefault falls back, and is then raised to at least 16.
                    int capacity = MapCapacityKt.capacity(ArrayListsKt.sizeOrDefault(collected, 10));
                    if (capacity < 16)
                    {
                        capacity = 16;
                    }

                    LinkedHashMap projections = new LinkedHashMap(capacity);
                    Iterator iterator = collected.iterator();

                    while (iterator.hasNext())
                    {
                        TypeParameter typeParameter = (TypeParameter) iterator.next();
                        TypeProjection projection;
                        // Parameters already in the visited set get their projection directly. Any
                        // other is substituted with the bound parameter added to the visited set,
                        // or a new one-element set when there is none, so nested lookups see it.
                        if (typeParameters != null && typeParameters.contains(typeParameter))
                            projection = Projections.forParameter(typeParameter, attributes);
                        else
                        {
                            Set visited = attributes.visited;
                            projection = ProjectionComputer.compute(typeParameter, attributes, holder,
                                    holder.substitute(typeParameter, TypeAttributes.copy(attributes, null, false,
                                            visited != null ? SetUtils.plus(visited, boundParameter) : ViewCompat.setOf(boundParameter),
                                            null, 47)));
                        }

                        // Projections are keyed by each parameter's constructor key, which is what
                        // the substitution map resolves against.
                        projections.put(typeParameter.constructorKey(), projection);
                    }

                    SubstitutionMap substitutionMap = new SubstitutionMap(projections, (byte) 1);
                    TypeSubstitutor substitutor = new TypeSubstitutor(substitutionMap);
                    List upperBounds = boundParameter.getUpperBounds();

                    // The upper bounds are substituted with these projections. Exactly one
                    // resulting bound becomes the answer, none falls back to the default type, and
                    // more than one is reported through CoroutineErrors.fail.
                    ComputedBounds nonintersect = holder.expandParameters(substitutor, upperBounds, attributes);
                    if (!nonintersect.items.isEmpty())
                    {
                        if (nonintersect.items.count == 1)
                            substitution = (KotlinType) ListUtils.first(nonintersect);
                        else
                            CoroutineErrors.fail("Should only be one computed upper bound if no need to intersect all bounds");
                    }
                    else
                    {
                        substitution = holder.getDefaultType(attributes);
                    }
                }

                return substitution;
            }
            case 6:
            {
                // Returns the target unchanged. The getClass call only makes a null argument throw
                // NullPointerException.
                KotlinType type = (KotlinType) target;

                ((TypeRefiner) param).getClass();
                return type;
            }
            case 7:
            {
                // The cause is not read; every call disposes the target.
                Throwable cause = (Throwable) param;
                ((DisposableResource) target).dispose();

                return Unit.INSTANCE;
            }
            default:
            {
                // A null cause does nothing. A CancellationException is passed through as it is,
                // and any other throwable is replaced by a new CancellationException that carries
                // only its message.
                Throwable cause = (Throwable) param;
                Cancellable cancellable = (Cancellable) this.target;

                if (cause != null)
                {
                    CancellationException cancellationException = null;
                    if (cause instanceof CancellationException)
                    {
                        cancellationException = (CancellationException) cause;
                    }

                    if (cancellationException == null)
                    {
                        String message = cause.getMessage();
                        cancellationException = new CancellationException(message);
                    }

                    cancellable.cancel(cancellationException);
                }

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds a type-1 dispatcher with a null target, which the hide branch treats as doing
     * nothing.
     */
    public LambdaDispatcher2()
    {
        this.type = 1;
    }
}
