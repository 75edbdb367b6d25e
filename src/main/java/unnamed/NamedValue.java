/*
 * Gives subclasses a toString of the form SimpleName(value), where a QuotedValue shows its content
 * wrapped in double quotes.
 */
package unnamed;

public abstract class NamedValue extends BaseValue {

    @Override
    public final String toString() {
        StringBuilder complete = new StringBuilder().append(getClass().getSimpleName()).append('(');
        // For example, a QuotedValue subclass named Foo with content abc prints as Foo("abc").
        String namedValue = this instanceof QuotedValue ? "\"" + ((QuotedValue) this).content + "\"" : value().toString();
        return StringJoinKt.appendAndBuild(complete, namedValue, ')');
    }

    public abstract Object value();
}
