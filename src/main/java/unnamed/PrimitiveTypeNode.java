/*
 * Tree decoder input that wraps a single JsonNode under the fixed tag "primitive". The constructor
 * pushes that tag onto tagStack so getChild can resolve it, and countValues reports zero values
 * for any descriptor.
 */
package unnamed;

import java.util.Objects;

public final class PrimitiveTypeNode extends TreeDecoderBase {
   public final JsonNode type;

   public PrimitiveTypeNode(JsonConfig config, JsonNode type, String discriminator) {
      super(config, discriminator);
      Objects.requireNonNull(type);
      this.type = type;
      this.tagStack.add("primitive");
   }

   @Override
   public final JsonNode getChild(String tag) {
      tag.getClass();
      JsonNode result = this.type;
      // The tag is compared by reference against the literal. Any other tag is reported through
      // CoroutineErrors.fail and gets null if that call returns.
      if (tag != "primitive") {
         CoroutineErrors.fail("This input can only handle primitives with 'primitive' tag");
         result = null;
      }

      return result;
   }

   @Override
   public final JsonNode getType() {
      return this.type;
   }

   @Override
   public final int countValues(TypeDescriptor descriptor) {
      descriptor.getClass();
      return 0;
   }
}
