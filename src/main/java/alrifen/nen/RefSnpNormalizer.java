package alrifen.nen;

/**
 * Normalizer for dbSNP genomic reference sequences, specifically refSNP ids
 */
public class RefSnpNormalizer implements Normalizer {

	public boolean debug = false;
	
	@Override
	public NormalizedEntity normalize(String entityName) {

		NormalizedEntity ne = new NormalizedEntity();
		ne.name = entityName;

		// All patterns below are lowercase, so 'RS123' and 'rs123' normalize alike.
		String mention = entityName.toLowerCase();
		
		// mentions naming more than one rs number are not normalized
		if (mention.matches(".*rs\\d+.*rs\\d+.*"))
		{
			System.out.println("--Skipping multiple RSNOs in '" + entityName + "'");
			// Returns the entity unnormalized; this message prints even when debug is off.
			return ne;
		}


		String rsNo = null;


		// plain rs number
		if (mention.matches("rs\\d+"))
		{
			rsNo = mention;
		}

		// rs number with a prefix variant and optional separators
		else if (mention.matches("(rs|refsnp|rs[\\s\\-]number|rsno|rs-no)[\\s\\-\\.]*[\\d]+"))
		{
			rsNo = mention.replaceAll("[\\s\\-]", "");
		}
		// rs number followed by alleles
		else if (mention.matches("(rs|refsnp|rs[\\s\\-]number|rsno|rs-no)[\\s\\-\\.]*[\\d]+[\\_]?([acgt]+)(\\/[acgt]+)?"))
		{
			rsNo = mention.replaceFirst("((?:rs|refsnp|rs[\\s\\-]number|rsno|rs-no)[\\s\\-\\.]*[\\d]+)[\\_]?([acgt]+)(\\/[acgt]+)?", "$1");
		}
		
		// rs number followed by further text, unless that text holds more numbers
		else if (mention.matches("(rs|refsnp|rs[\\s\\-]number|rsno|rs-no)[\\s\\-\\.]*[\\d]+[\\s\\/\\-\\:].*"))
		{
			String prefix = mention;

			// The lazy 'r.+?' stops at the first digit run: 'rs123 in gene' gives prefix 'rs123'
			// and remainder ' in gene'.
			String remainder = prefix.replaceFirst("^(r.+?\\d+)(\\D.*)$", "$2");
			
			prefix = prefix.toLowerCase();
			prefix = prefix.replaceFirst("^(r.+?\\d+)(\\D.*)$", "$1");
			
			// A rejected remainder such as '/456' leaves rsNo null, and no later pattern in the
			// else-if chain is tried.
			if (!remainder.matches("(\\/\\d+|\\-\\d+|.*(rs|refsnp|rs[\\s\\-]number|rsno|rs-no)[\\s\\-\\.]*[\\d]+).*"))
			{
				rsNo = prefix;
			}
		}
		

		// rs number combined with single nucleotides
		else if (mention.matches("rs\\d+[\\-\\/\\_]?[acgtu]"))
		{
			rsNo = mention.replaceFirst("^(rs\\d+)[\\-\\/\\_]?[acgtu]$", "$1");
		}
		else if (mention.matches("[acgtu][\\-\\/\\_]rs\\d+"))
		{
			rsNo = mention.replaceFirst("^[acgtu][\\-\\/\\_](rs\\d+)$", "$1");
		}
		else if (mention.matches("rs\\d+[\\-\\/]?[acgtu][\\-\\/]?[acgtu]"))
		{
			rsNo = mention.replaceFirst("^(rs\\d+)[\\-\\/]?[acgtu][\\-\\/]?[acgtu]$", "$1");
		}
		// rs number standing alone within a longer mention
		else if (mention.matches(".*(^|\\s|\\(|\\[)rs\\d+(\\s|\\)|\\]|$).*"))
		{
			rsNo = mention.replaceFirst("^.*(^|\\s|\\(|\\[)(rs\\d+)(\\s|\\)|\\]|$).*$", "$2");
		}
		
		
		else if (mention.matches("rs\\d+[\\-\\/][a-z0-9]+"))
		{
			rsNo = mention.replaceFirst("^(rs\\d+)[\\-\\/][a-z0-9]+$", "$1");
		}
		


		if (rsNo != null)
		{
			// Any prefix variant becomes 'rs': 'refsnp 123' and 'rs.123' give 'rs123'.
			rsNo = rsNo.replaceFirst("^\\D+", "rs");
			ne.canonical = rsNo;
			ne.id = rsNo;
		}
		
		// Single-digit ids such as 'rs7' are dropped.
		if (ne.isNormalized() && ne.canonical.matches("rs\\d"))
		{
			ne.canonical = null;
			ne.id = null;
		}

		// Only 'rs' plus digits survives.
		if (ne.isNormalized() && !ne.canonical.matches("rs\\d+"))
		{
			ne.canonical = null;
			ne.id = null;
		}

		if (debug && !ne.isNormalized())
			System.err.println("#RefSnpNormalizer: no canonical name found for '" + entityName + "'");
		
		return ne;
	}


}
