/*
 * Resolves a hash code and a sign code to a HashSignPair. The six supported combinations carry an
 * algorithm OID and are matched first; otherwise a pair is built from the matching HashAlgo and
 * SignAlgo entries, with no OID. A sign code of 0 is rejected, an unknown hash code raises
 * TlsFailure, and an unknown sign code yields null. Any throwable raised inside is rethrown
 * unchanged.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class SignatureAlgorithmLookup {
   /**
    * Fixed table built once in the static block; ECDSA pairs come before RSA ones, and the first
    * entry matching both codes wins.
    */
   public static final List algorithms;

   static {
      HashSignPair[] pairs = new HashSignPair[6];
      AlgorithmOid firstOid = AlgorithmOid.ECDSA_SHA384;
      AlgorithmOid ecdsaSha384 = AlgorithmOid.ECDSA_SHA384;
      HashAlgo sha384 = HashAlgo.SHA384;
      SignAlgo ecdsa = SignAlgo.ECDSA;
      pairs[0] = new HashSignPair(sha384, ecdsa, ecdsaSha384);
      pairs[1] = new HashSignPair(HashAlgo.SHA256, ecdsa, AlgorithmOid.ECDSA_SHA256);
      pairs[2] = new HashSignPair(HashAlgo.SHA512, SignAlgo.RSA, AlgorithmOid.RSA_SHA512);
      pairs[3] = new HashSignPair(sha384, SignAlgo.RSA, AlgorithmOid.RSA_SHA384);
      pairs[4] = new HashSignPair(HashAlgo.SHA256, SignAlgo.RSA, AlgorithmOid.RSA_SHA256);
      pairs[5] = new HashSignPair(HashAlgo.SHA1, SignAlgo.RSA, AlgorithmOid.RSA_SHA1);
      algorithms = ArrayListsKt.listOf(pairs);
   }

   public static final HashSignPair findAlgorithm(byte hashCode, byte signCode) {
      try {
         if (signCode != 0) {
            Iterator iterator = algorithms.iterator();
            Object match = null;

            while(iterator.hasNext()) {
               Object candidate = iterator.next();
               HashSignPair pair = (HashSignPair)candidate;
               if (pair.hash.code == hashCode && pair.sign.code == signCode) {
                  match = candidate;
                  break;
               }
            }

            // A table hit is returned as is, OID included, before the HashAlgo and SignAlgo lists
            // are searched.
            HashSignPair known = (HashSignPair)match;
            if (known != null) {
               return known;
            }

            HashAlgo.Companion.getClass();
            Iterator hashIterator = HashAlgo.ALL.iterator();
            Object hashMatch = null;

            while(hashIterator.hasNext()) {
               Object candidate = hashIterator.next();
               if (((HashAlgo)candidate).code == hashCode) {
                  hashMatch = candidate;
                  break;
               }
            }

            HashAlgo hash = (HashAlgo)hashMatch;
            if (hash == null) {
               throw new TlsFailure(Errors.concat(hashCode, "Unknown hash algorithm: "), null);
            }

            SignAlgo.Companion.getClass();
            Iterator signIterator = SignAlgo.ALL.iterator();
            Object signMatch = null;

            while(signIterator.hasNext()) {
               Object candidate = signIterator.next();
               if (((SignAlgo)candidate).code == signCode) {
                  signMatch = candidate;
                  break;
               }
            }

            // Unlike an unknown hash, an unknown sign code returns null instead of throwing.
            SignAlgo sign = (SignAlgo)signMatch;
            if (sign == null) {
               return null;
            }

            return new HashSignPair(hash, sign, null);
         } else {
            CoroutineErrors.illegalState("Anonymous signature not allowed.");
            return null;
         }
      } catch (Throwable thrown) {
         // Rethrows without wrapping, so TlsFailure and any checked throwable reach the caller
         // unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
