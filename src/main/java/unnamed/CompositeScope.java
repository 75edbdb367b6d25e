/*
 * Presents several member scopes as one scope. Each lookup is fanned out to every member in array
 * order and the answers are merged. Collection lookups return an empty list for no members, the
 * single member's own result for one member, and a union built with MiscUtils.unionOf for more.
 * Classifier lookup prefers the first non-provisional answer. Name queries gather every member's
 * names into an insertion-ordered set.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CompositeScope implements MemberScope {
    /**
     * Returned by toString, so it serves only as the printed name of the scope.
     */
    public final String label;
    /**
     * Queried in array order. That order decides which classifier wins and the order in which
     * names appear in the name sets.
     */
    public final MemberScope[] members;

    public CompositeScope(String debugName, MemberScope[] members) {
        this.label = debugName;
        this.members = members;
    }

    @Override // unnamed.MemberScope
    public final Collection getContributedFunctions(DescriptorKindFilter kind, ComposeTextStyle nameFilter) {
        // A single member's collection is returned as is, with no copy. With two or more members
        // the union starts from null, so if every member contributes nothing the result falls back
        // to EmptySet.
        MemberScope[] memberScopeArr = this.members;
        switch (memberScopeArr.length) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return memberScopeArr[0].getContributedFunctions(kind, nameFilter);
            default:
                int length = memberScopeArr.length;
                Collection collection = null;
                for (int i = 0; i < length; i++) {
                    collection = MiscUtils.unionOf(collection, memberScopeArr[i].getContributedFunctions(kind, nameFilter));
                }
                return collection == null ? EmptySet.INSTANCE : collection;
        }
    }

    @Override // unnamed.MemberScope
    public final Collection getContributedVariables(ClassDescriptor name, LookupLocation location) {
        MemberScope[] memberScopeArr = this.members;
        switch (memberScopeArr.length) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return memberScopeArr[0].getContributedVariables(name, location);
            default:
                int length = memberScopeArr.length;
                Collection collection = null;
                for (int i = 0; i < length; i++) {
                    collection = MiscUtils.unionOf(collection, memberScopeArr[i].getContributedVariables(name, location));
                }
                return collection == null ? EmptySet.INSTANCE : collection;
        }
    }

    @Override
    public final ResolvedMember getContributedClassifier(ClassDescriptor name, LookupLocation location) {
        ResolvedMember resolvedMember = null;
        for (MemberScope memberScope : this.members) {
            ResolvedMember contributedClassifier = memberScope.getContributedClassifier(name, location);
            if (contributedClassifier != null) {
                // A result counts as final when it is not a ProvisionalMember, or when it is one
                // whose isProvisional() returns false.
                if (!(contributedClassifier instanceof ProvisionalMember) || !((ProvisionalDescriptor) contributedClassifier).isProvisional()) {
                    return contributedClassifier;
                }
                if (resolvedMember == null) {
                    resolvedMember = contributedClassifier;
                }
            }
        }
        return resolvedMember;
    }

    @Override
    public final Collection getContributedDescriptors(ClassDescriptor kindFilter, LookupLocation nameFilter) {
        // Same size-based shortcut as getContributedFunctions, applied here to descriptor lookups.
        MemberScope[] memberScopeArr = this.members;
        switch (memberScopeArr.length) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return memberScopeArr[0].getContributedDescriptors(kindFilter, nameFilter);
            default:
                int length = memberScopeArr.length;
                Collection collection = null;
                for (int i = 0; i < length; i++) {
                    collection = MiscUtils.unionOf(collection, memberScopeArr[i].getContributedDescriptors(kindFilter, nameFilter));
                }
                return collection == null ? EmptySet.INSTANCE : collection;
        }
    }

    @Override // unnamed.MemberScope
    public final Set getFunctionNames() {
        // A fresh LinkedHashSet is built on every call. Names repeated across members appear once,
        // at the position where they were first seen.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (MemberScope memberScope : this.members) {
            CollectionUtils.addAllTo((Iterable) memberScope.getFunctionNames(), (Collection) linkedHashSet);
        }
        return linkedHashSet;
    }

    @Override // unnamed.MemberScope
    public final Set getVariableNames() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (MemberScope memberScope : this.members) {
            CollectionUtils.addAllTo((Iterable) memberScope.getVariableNames(), (Collection) linkedHashSet);
        }
        return linkedHashSet;
    }

    @Override // unnamed.MemberScope
    public final Set getClassifierNames() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (MemberScope memberScope : this.members) {
            CollectionUtils.addAllTo((Iterable) memberScope.getClassifierNames(), (Collection) linkedHashSet);
        }
        return linkedHashSet;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
