/*
 * Shared base for DNS signature records, which reads, prints and writes the common signature
 * fields in one fixed order. readFields and writeFields must keep the same field sequence, since
 * one decodes what the other encodes. fieldsToString also follows that order and splits the output
 * across lines when the multiline option is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

/**
 * Implements functionality common to signature records.
 */
abstract class SignatureRecord extends Copy {

	private static final long serialVersionUID = -3738444391533812369L;

	protected int typeCovered;
	protected int algorithm;
	protected int labels;
	protected long origTtl;
	protected Date expire, timeSigned;
	protected int footprint;
	protected DeviceState signer;
	protected byte[] signature;

	protected SignatureRecord() {}

	/**
	 * Returns the record type covered by this signature record.
	 *
	 * @return the record type code
	 */
	public int getTypeCovered() {
		return typeCovered;
	}

	@Override
	void readFields(DnsInput rin) throws IOException {
		typeCovered = rin.readU16();
		algorithm = rin.readU8();
		labels = rin.readU8();
		origTtl = rin.readU32();
		// The wire value is in seconds; multiplying by 1000L converts it to the milliseconds Date
		// expects.
		expire = new Date(rin.readU32() * 1000L);
		timeSigned = new Date(rin.readU32() * 1000L);
		footprint = rin.readU16();
		signer = new DeviceState(rin);
		// The signature takes every remaining byte of the record, so it must be read last.
		signature = rin.readRemaining();
	}

	@Override
	String fieldsToString() {
		StringBuffer sb = new StringBuffer();
		sb.append(RecordType.toText(typeCovered));
		sb.append(" ");
		sb.append(algorithm);
		sb.append(" ");
		sb.append(labels);
		sb.append(" ");
		sb.append(origTtl);
		sb.append(" ");
		// In multiline mode the record opens a parenthesis and tab-indents the rest.
		if (DnsOptions.hasOption("multiline")) {
			sb.append("(\n\t");
		}
		sb.append(FormattedTime.format(expire));
		sb.append(" ");
		sb.append(FormattedTime.format(timeSigned));
		sb.append(" ");
		sb.append(footprint);
		sb.append(" ");
		sb.append(signer);
		if (DnsOptions.hasOption("multiline")) {
			sb.append("\n");
			// The multiline signature is base64 wrapped at 64 characters per line with tab
			// indentation.
			sb.append(Base64Text.encodeWrapped(signature, 64, "\t", true));
		} else {
			sb.append(" ");
			sb.append(Base64Text.encode(signature));
		}
		return sb.toString();
	}

	@Override
	void writeFields(DnsOutput rout, NameCompression c, boolean canonical) {
		rout.writeU16(typeCovered);
		rout.writeU8(algorithm);
		rout.writeU8(labels);
		rout.writeU32(origTtl);
		// Integer division drops sub-second milliseconds, so 1500 ms is written as 1 second.
		rout.writeU32(expire.getTime() / 1000);
		rout.writeU32(timeSigned.getTime() / 1000);
		rout.writeU16(footprint);
		// Passing null compression means the signer name is always written uncompressed.
		signer.toWire(rout, null, canonical);
		rout.writeBytes(signature);
	}
}
