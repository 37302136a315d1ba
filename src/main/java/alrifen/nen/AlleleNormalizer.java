package alrifen.nen;

import alrifen.utils.StringHelper;

public class AlleleNormalizer implements Normalizer {

	@Override
	public NormalizedEntity normalize(String entityName) {
		NormalizedEntity ne = new NormalizedEntity();
		ne.name = entityName;
		String temp = entityName;
		String canonical = "";

		if (temp.matches(".+(allele|genotype|haplotype|variant)s")) {
			// remove the 's' plural instance
			temp = temp.substring(0, temp.length() - 1);
		}
		if (temp.matches("([Ww][Tt]|[Ww]ild[\\s\\-]?[Tt]ype)([\\s\\-]?(allele|genotype|variant|mutation)s?)+(\\s\\(?[A-Z0-9\\/]{1,3}\\)?)?")) {
			// WT and Wild-type alleles should be treated as one canonical concept
			// Examples: "wild type alleles", "Wild-type allele (B)"
			temp = "wild-type allele";
			canonical = temp;
		} else if (temp.matches("([Ww][Tt]|[Ww]ild[\\s\\-]?[Tt]ype).+")) {
			// Examples:  Wild-type <allele specification> --- WT_CAG_repeat, wt-allele1
			// swap space by dash in wild-type
			temp = temp.replaceFirst("^([Ww][Tt]|[Ww]ild[\\s\\-]?[Tt]ype)", "wild-type");
			canonical = temp;
		} else if (temp.toLowerCase().matches("(\\*0|\\*0\\/\\*0|null)(([\\s\\-]?(allele|genotype|haplotype|variant|mutation)s?)+)")) {
			// Examples:  *0 allele, *0/*0 genotype, null allele
			temp = "null allele";
			canonical = temp;
		} else if (temp.toLowerCase().matches("minor([\\s\\-]?(allele|genotype|variant|mutation|haplotype)s?)+(\\s\\(?[a-z0-9\\/]{1,3}\\)?)?")) {
			// Examples:  minor allele, minor allele (w), minor genotype (wt), minor haplotype (Y), minor variant (A2)
			temp = "minor allele";
			canonical = temp;
		} else if (temp.toLowerCase().matches("variant(([\\s\\-]?(allele|genotype|haplotype|variant|mutation)s?)+)")) {
			// Examples:  variant allele, variant alleles
			temp = "variant allele";
			canonical = temp;
		} else {

			if (temp.matches("\\*\\d+[A-Za-z]?")) {
				// Examples:  *2, *2A
				canonical = temp.toUpperCase();
			} else if (temp.matches("\\*\\d+[A-Za-z]?\\/\\*\\d+[A-Za-z]?")) {
				// Examples:  *2/*20, *2A/*20B
				canonical = temp.toUpperCase();
			} else if (temp.matches("([A-Z][A-Z0-9]?)[\\s\\-](allele|genotype|variant)s?([\\s\\-](allele|genotype|variant|mutation)s?)?")) {
				// Examples:  B2 allele, B1-allele, B2-allele-genotype
				canonical = temp.replaceFirst("^([A-Z][A-Z0-9]?)[\\s\\-].+$", "$1 allele");
			} else if (temp.matches("([A-Z][A-Z0-9]?)\\/([A-Z][A-Z0-9]?)[\\s\\-](allele|genotype|variant)s?([\\s\\-](allele|genotype|variant|mutation)s?)?")) {
				// Examples:  B2/A3 allele, B2/A3-allele, B2/A3-allele-genotype
				canonical = temp.replaceFirst("^([A-Z][A-Z0-9]?)\\/([A-Z][A-Z0-9]?)[\\s\\-].+$", "$1/$2 allele");
			} else if (temp.matches("([A-Z][A-Z0-9]?)[\\s\\-](haplotype)s?")) {
				// Examples:  B2 haplotype, B1-haplotypes
				canonical = temp.replaceFirst("^([A-Z][A-Z0-9]?)[\\s\\-].+$", "$1 haplotype");
			} else if (temp.matches("([A-Z][A-Z0-9]?)\\/([A-Z][A-Z0-9]?)[\\s\\-](haplotype)s?")) {
				// Examples:  B2/A3 haplotype, B2/A3-haplotypes
				canonical = temp.replaceFirst("^([A-Z][A-Z0-9]?)\\/([A-Z][A-Z0-9]?)[\\s\\-].+$", "$1/$2 haplotype");
			} else if (temp.matches("(\\d+[ACGTacgt])([\\s\\-]?(allele|genotype|variant|mutation)s?)*")) {
				// Examples:  680G, 352C allele, 184C allele genotype
				canonical = temp.replaceFirst("^(\\d+[ACGTacgt])([\\s\\-]?(allele|genotype|variant|mutation)s?)*$", "$1 allele");
			} else if (temp.matches("([ACGTacgt])([\\s\\-]?(allele|genotype|variant|mutation)s?)*")) {
				// Examples: C allele, C allele genotype or C-allele
				canonical = temp.replaceFirst("^([ACGTacgt])([\\s\\-]?(allele|genotype|variant|mutation)s?)*$", "$1 allele");
			}
		}

		if (canonical.length() > 0)
			ne.canonical = canonical;

		if (debug && !ne.isNormalized()) {
			System.err.println("#AlleleNormalizer: no canonical name found for '" + entityName + "'");
		}
		return ne;
	}

	public boolean debug = false;

	public static void main(String[] args) {
		AlleleNormalizer aNormalizer = new AlleleNormalizer();

		String o = "variant alleles";
		NormalizedEntity aNormalized = aNormalizer.normalize(o);
		if (aNormalized.isNormalized()) {
			System.out.println("Normalized: >>" + aNormalized.canonical + "<< --- >>" + StringHelper.toSqlString(aNormalized.canonical) + "<<");
		} else {
			System.out.println("Not normalized --- >>" + StringHelper.toSqlString(aNormalized.canonical) + "<<");
		}
	}
}
