/*
 * Immutable span from start to end that carries its attributes, a converter and a handler. The
 * getters return the stored fields. runHandler reads the session's status at call time, so the
 * handler always receives the current status rather than the status at construction.
 */
package unnamed;

import java.util.Map;

public final class SessionNode implements MeasureResult {
   public final int start;
   public final int end;
   public final Map attributes;
   public final UnaryFunction converter;
   public final UnaryFunction handler;
   public final Session session;

   public SessionNode(int start, int end, Map attributes, UnaryFunction converter, UnaryFunction handler, Session session) {
      super();
      this.start = start;
      this.end = end;
      this.attributes = attributes;
      this.converter = converter;
      this.handler = handler;
      this.session = session;
   }

   @Override
   public final int getEnd() {
      return end;
   }

   @Override
   public final int getStart() {
      return start;
   }

   @Override
   public final void runHandler() {
      Status status = session.status;
      handler.invoke(status);
   }

   @Override
   public final Map getAttributes() {
      return attributes;
   }

   @Override
   public final UnaryFunction getConverter() {
      return converter;
   }
}
