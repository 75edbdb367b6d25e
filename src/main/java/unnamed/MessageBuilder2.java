/*
 * Builds StringRecord messages. buildPartial copies the builder's four scalar fields and two lists
 * into a new record and turns the builder's presence bits into the record's. mergeFrom overlays a
 * record's present fields and appends its list entries. Parsing from a ByteInput merges whatever
 * was read, even when parsing fails partway, and then lets the failure propagate. build
 * additionally rejects records that fail isInitialized; create supplies the defaults that the bare
 * constructor leaves null or zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for {@link StringRecord} messages.
 */
public final class MessageBuilder2 extends BaseBuilder implements BuilderContract {
	/**
	 * Bits 1, 2, 4 and 8 mark range, predefinedIndex, string and operation as set. Bits 16 and 32
	 * mean the builder holds its own mutable copy of substringIndex or replaceChar.
	 */
	public int bitField0;
	public int range;
	public int predefinedIndex;
	public Object string;
	public RecordOperation operation;
	public List substringIndex;
	public List replaceChar;

	/**
	 * Creates a builder with default values.
	 */
	public static MessageBuilder2 create() {
		MessageBuilder2 result = new MessageBuilder2();
		result.range = 1;
		result.string = "";
		result.operation = RecordOperation.NONE;
		// Both lists start as the shared immutable empty list, which mergeFrom either replaces or
		// copies before adding.
		result.replaceChar = result.substringIndex = Collections.EMPTY_LIST;
		return result;
	}

	@Override
	public final MessageBase build() {
		StringRecord result = buildPartial();
		if (!result.isInitialized()) {
			throw new UninitializedMessageError();
		}
		return result;
	}

	@Override
	public final BaseBuilder mergeFrom(ByteInput dataInput, ExtensionLookup extensionRegistry) {
		try {
			StringRecord parsedMessage = null;
			try {
				parsedMessage = new StringRecord(dataInput);
			} catch (InvalidMessageException e) {
				// Keep what was read before the failure.
				parsedMessage = (StringRecord) e.unfinishedMessage;
				throw e;
			} finally {
				// Runs on success and failure alike; nothing is merged only when no record was
				// produced, for example when the exception carried no unfinished message.
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		} catch (Throwable undeclared) {
			// Every throwable, including the InvalidMessageException thrown above, leaves
			// unchanged and unwrapped.
			throw rethrow(undeclared);
		}
	}

	@Override
	public final BaseBuilder mergeFromMessage(MessageInstance other) {
		mergeFrom((StringRecord) other);
		return this;
	}

	@Override
	public final Object clone() {
		MessageBuilder2 result = create();
		result.mergeFrom(buildPartial());
		return result;
	}

	public final StringRecord buildPartial() {
		StringRecord result = new StringRecord(this);
		int fromBits = bitField0;
		// toBits starts at 1 and is cleared when range was not set; each later scalar presence bit
		// is then copied, but the list bits 16 and 32 never reach the record.
		int toBits = 1;
		if ((fromBits & 1) != 1) {
			toBits = 0;
		}
		result.range = range;
		if ((fromBits & 2) == 2) {
			toBits |= 2;
		}
		result.predefinedIndex = predefinedIndex;
		if ((fromBits & 4) == 4) {
			toBits |= 4;
		}
		result.string = string;
		if ((fromBits & 8) == 8) {
			toBits |= 8;
		}
		result.operation = operation;
		if ((fromBits & 16) == 16) {
			// Freezes the builder's own copy and clears bit 16, so the next append in mergeFrom
			// copies again instead of changing the list now shared with the record.
			substringIndex = Collections.unmodifiableList(substringIndex);
			fromBits = bitField0 & ~16;
			bitField0 = fromBits;
		}
		result.substringIndex = substringIndex;
		if ((fromBits & 32) == 32) {
			replaceChar = Collections.unmodifiableList(replaceChar);
			bitField0 &= ~32;
		}
		result.replaceChar = replaceChar;
		result.bitField0 = toBits;
		return result;
	}

	public final void mergeFrom(StringRecord other) {
		// Merging the default instance changes nothing, not even unknown fields.
		if (other == StringRecord.DEFAULT_INSTANCE) {
			return;
		}
		int otherBits = other.bitField0;
		if ((otherBits & 1) == 1) {
			int value = other.range;
			bitField0 |= 1;
			range = value;
		}
		if ((otherBits & 2) == 2) {
			int value = other.predefinedIndex;
			bitField0 |= 2;
			predefinedIndex = value;
		}
		if ((otherBits & 4) == 4) {
			bitField0 |= 4;
			string = other.string;
		}
		if ((otherBits & 8) == 8) {
			RecordOperation value = other.operation;
			// An operation flagged present but null is rejected before any state changes for that
			// field.
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 8;
			operation = value;
		}
		if (!other.substringIndex.isEmpty()) {
			if (substringIndex.isEmpty()) {
				// An empty local list adopts the other record's list as is, and clearing bit 16
				// marks it as shared rather than owned.
				substringIndex = other.substringIndex;
				bitField0 &= ~16;
			} else {
				// Copy before the first local modification.
				if ((bitField0 & 16) != 16) {
					substringIndex = new ArrayList<>(substringIndex);
					bitField0 |= 16;
				}
				substringIndex.addAll(other.substringIndex);
			}
		}
		if (!other.replaceChar.isEmpty()) {
			if (replaceChar.isEmpty()) {
				replaceChar = other.replaceChar;
				bitField0 &= ~32;
			} else {
				if ((bitField0 & 32) != 32) {
					replaceChar = new ArrayList<>(replaceChar);
					bitField0 |= 32;
				}
				replaceChar.addAll(other.replaceChar);
			}
		}
		// Unknown fields accumulate, with this builder's first and the other record's after.
		unknownFields = unknownFields.concat(other.unknownFields);
	}

	/**
	 * The unchecked generic cast lets checked exceptions escape without being declared or wrapped;
	 * the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
