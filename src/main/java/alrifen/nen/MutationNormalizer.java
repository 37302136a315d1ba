/*
 * Turns a free-text mutation mention into a canonical c., r. or p. notation string and, when
 * present, an rs identifier, returned together as a NormalizedEntity. normalize first splits off a
 * leading rs number, then strips surrounding punctuation and one filler word at each end. It then
 * tries a fixed chain of whole-string regular expressions; the first one that matches decides the
 * result, even if that branch leaves the canonical form empty. Branches for a leading gene-like
 * token drop that token and call normalize again on the rest. Protein branches build their
 * patterns from the two amino-acid fields and convert residues through get3LetterCode.
 */
package alrifen.nen;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Mutation normalizer.
  * <p>Transforms originally written mutation names into a canonical form like <code>c.108C>T</code> or <code>p.Met432Thr</code>.
  * The input may be of three forms:
  * <ul>
  *     <li>mutation name - e.g. <code>C354T</code>, <code>c.547C>T</code>, <code>p.Met432Thr</code></li>
  *     <li>mutation SNP ID and name - e.g. <code>rs12345/C354T</code>, <code>rs12345-p.Met432Thr</code></li>
  *     <li>mutation gene name and variation - e.g. <code>BRCA1 C124T</code>, <code>BRCA2-Cys231Ser</code></li>
  * </ul>
  */
public class MutationNormalizer implements Normalizer {

    /** When <tt>true</tt>, entity names that could not be normalized are printed to standard error. */
    public boolean debug = false;

    /**
     * Always returns an entity whose name is the input. canonical is set only when a branch builds
     * a non-empty string, and id only when an rs number is found, either here or in a recursive
     * call.
     */
    @Override
    public NormalizedEntity normalize(final String entityName) {
        NormalizedEntity ne = new NormalizedEntity();
        ne.name = entityName;

        String originalName = entityName;
        // Empty strings mark "nothing found"; the length checks at the end decide whether the
        // entity fields are set at all.
        String normId = "";
        String mutation = originalName;
        String canonical = "";

        // The test is case-sensitive and needs at least two digits plus a slash or hyphen, so
        // "rs12345/C354T" gives id "rs12345" and leaves "C354T" to parse, while "RS12345/C354T"
        // keeps its prefix.
        if (originalName.matches("rs\\d{2,}[\\/\\-].+")) {
            normId = originalName.replaceFirst("^(rs\\d{2,})[\\/\\-].+$", "$1");
            mutation = originalName.replaceFirst("^rs\\d+[\\/\\-]", "");
        }

        // Non-word characters exclude letters, digits and underscore, so "(C354T)." becomes
        // "C354T" after these two passes.
        mutation = mutation.replaceAll("^\\W+", "");
        mutation = mutation.replaceAll("\\W+$", "");
        mutation = mutation.trim();
        // Because of the end anchor, one pass removes only the last filler word together with any
        // spaces or hyphens before it: "NOS3 G894T polymorphisms" becomes "NOS3 G894T". The list
        // is case-sensitive.
        mutation = mutation.replaceAll(
                "[\\s\\-]*" +
                        "(SNP|allele|mutation|mutated|variation|variant|polymorphism|" +
                        "substituted|substitution|transfected|transfection|" +
                        "homozygous|heterozygous|positive|negative|expressing|containing|" +
                        "[\\/\\-\\s](wt|WT|Wt)|" +
                        "\\/?wild(?:[\\s\\-]?type)|" +
                        "\\/?normal|\\/?unknown|" +
                        "\\/?recombinant|" +
                        "induced|mediated|related|altered|revealed|affected|associated|control|specific" +
                          ")"+
                        "s?$",
                "");
        // Drops one leading qualifier and one following separator, so "mutation C354T" becomes
        // "C354T" and "wild-type/C354T" becomes "C354T".
        mutation = mutation.replaceAll("^(mutation|variant|substitution|wt|WT|Wt|wild(?:[\\s\\-]?type))s?[\\s\\/\\-]?", "");
        mutation = mutation.trim();

        // Every branch tests an upper-cased copy with matches(), which must cover the whole
        // string, and the output is built from upper-cased pieces, so "c.2008 del a" yields
        // "c.2008delA". The else-chain means branch order decides between overlapping patterns.
        if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*DEL\\W*([ACGT]+)")) {    // e.g. C.2008DELA
            // Since the whole string already matched, replacing it anchored at both ends with one
            // group reference leaves just that group; each extraction reruns the full pattern.
            String pos = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*DEL\\W*([ACGT]+)$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*DEL\\W*([ACGT]+)$", "$2");
            if (res1.length()>=1) {
                canonical = "c." + pos + "del" + res1;
            }
        } else
        if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*DEL")) {    // e. g. "C.234DEL"
            String pos = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*DEL$", "$1");
            canonical = "c."+pos+"del";
        } else
        if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL")) {  // C.447-449DEL
            String pos1 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL$", "$1");
            String pos2 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL$", "$2");
            canonical = "c."+pos1+"_"+pos2+"del";
        } else
            if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL\\W*([ACGT]+)")) {    // C.2157-2161DELACGTA
                String pos1 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL\\W*([ACGT]+)$", "$1");
                String pos2 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL\\W*([ACGT]+)$", "$2");
                String res = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)\\W*DEL\\W*([ACGT]+)$", "$3");
                if (res.length()>=1) {
                    canonical = "c."+pos1+"_"+pos2+"del"+res;
                }
            } else
        if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*INS\\W*([ACGT])")) {    // e. g. "C.234INSA"
            String pos = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*INS\\W*([ACGT])$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*INS\\W*([ACGT])$", "$2");
            if (res1.length()==1&&pos.matches("\\d+")) {
                // A position too long for an int makes parseInt throw NumberFormatException, which
                // leaves this method uncaught.
                int posi = Integer.parseInt(pos);
                canonical = "c."+(posi-1)+"_"+posi+"ins"+res1;
            }
        } else
        if (mutation.toUpperCase().matches("C\\.\\W*(\\d+)\\W*[ACGT]\\W*[\\>\\/\\-]\\W*[ACGT]")) {    // e.g. C.549T>A, C.234T/G, C.673A-G
            String pos = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*([ACGT])\\W*[\\>\\/\\-]\\W*([ACGT])$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*([ACGT])\\W*[\\>\\/\\-]\\W*([ACGT])$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^C\\.\\W*(\\d+)\\W*([ACGT])\\W*[\\>\\/\\-]\\W*([ACGT])$", "$3");
            if (res1.length()==1&&res2.length()==1) {
                canonical = "c."+pos+res1+">"+res2;
            }
        } else
        if (mutation.toUpperCase().matches("[ACGT]\\W*\\d+\\W*[ACGT]")) {  // e.g. C3435T
            String res1 = mutation.toUpperCase().replaceFirst("^([ACGT])\\W*(\\d+)\\W*([ACGT])$", "$1");
            String pos =  mutation.toUpperCase().replaceFirst("^([ACGT])\\W*(\\d+)\\W*([ACGT])$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^([ACGT])\\W*(\\d+)\\W*([ACGT])$", "$3");
            if (res1.length()==1&&res2.length()==1) {
                canonical = "c."+pos+res1+">"+res2;
            }
        } else
        if (mutation.toUpperCase().matches("(\\d?[\\-\\+])?\\d+\\W*[ACGT]\\W+[ACGT]")) {   // e.g. 356A G, 3-356A>G
            String pos = mutation.toUpperCase().replaceFirst("^(?:\\d?[\\-\\+])?(\\d+)\\W*([ACGT])\\W+([ACGT])$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^(?:\\d?[\\-\\+])?(\\d+)\\W*([ACGT])\\W+([ACGT])$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^(?:\\d?[\\-\\+])?(\\d+)\\W*([ACGT])\\W+([ACGT])$", "$3");
            if (res1.length()==1&&res2.length()==1) {
                canonical = "c."+pos+res1+">"+res2;
            }
        } else
        if (mutation.toUpperCase().matches("[\\-\\+]?\\d+\\W*DEL\\W*[ACGT]+")) {  // e.g. 845delACC
            String pos = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*DEL\\W*([ACGT]+)$", "$1");
            String res = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*DEL\\W*([ACGT]+)$", "$2");
            if (res.length()>=1&&res.length()<mutation.length()&&pos.matches("\\d+")) {
                int posi = Integer.parseInt(pos);
                if (res.length()==1) {
                    canonical = "c." + posi + "del" + res;
                } else {
                    canonical = "c." + posi + "_" + (posi + res.length() - 1) + "del" + res;
                }
            }
        } else
        if (mutation.toUpperCase().matches("DEL\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)")) {  // e.g. DEL 324-329
            String pos1 = mutation.toUpperCase().replaceFirst("^DEL\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)$", "$1");
            String pos2 = mutation.toUpperCase().replaceFirst("^DEL\\W*(\\d+)\\W*(?:[\\-\\_]|TO|\\.\\.\\.?)\\W*(\\d+)$", "$2");
            canonical = "c."+pos1+"_"+pos2+"del";
        } else
        if (mutation.toUpperCase().matches("[\\-\\+]?\\d+\\W*INS\\W*[ACGT]+")) {  // e.g. 356INSACGT
            String pos = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*INS\\W*([ACGT]+)$", "$1");
            String res = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*INS\\W*([ACGT]+)$", "$2");
            if (res.length()>=1&&res.length()<mutation.length()&&pos.matches("\\d+")) {
                int posi = Integer.parseInt(pos);
                canonical = "c."+(posi-1)+"_"+posi+"ins"+res;
            }
        } else
        if (mutation.toUpperCase().matches("\\d+[\\-\\_]\\d+\\W*INS\\W*[ACGT]+")) {  // e.g. 356-357INSACGT
            String pos1 = mutation.toUpperCase().replaceFirst("^(\\d+)[\\-\\_](\\d+)\\W*INS\\W*([ACGT]+)$", "$1");
            String pos2 = mutation.toUpperCase().replaceFirst("^(\\d+)[\\-\\_](\\d+)\\W*INS\\W*([ACGT]+)$", "$2");
            String res = mutation.toUpperCase().replaceFirst("^(\\d+)[\\-\\_](\\d+)\\W*INS\\W*([ACGT]+)$", "$3");
            if (res.length()>=1&&res.length()<mutation.length()&&pos1.matches("\\d+")&&pos2.matches("\\d+")) {
                int posi1 = Integer.parseInt(pos1);
                int posi2 = Integer.parseInt(pos2);
                if (posi2==posi1+1) {  // insertion between two adjacent positions
                    canonical = "c."+posi1+"_"+posi2+"ins"+res;
                }
            }
        } else
        if (mutation.toUpperCase().matches("(?:C\\.)?\\d+[\\-\\_]\\d+\\W*DEL\\W*[ACGT]+")) {  // e.g. 324-327delTTTA
            String pos1 = mutation.toUpperCase().replaceFirst("^(?:C\\.)?(\\d+)[\\-\\_](\\d+)\\W*DEL\\W*([ACGT]+)$", "$1");
            String pos2 = mutation.toUpperCase().replaceFirst("^(?:C\\.)?(\\d+)[\\-\\_](\\d+)\\W*DEL\\W*([ACGT]+)$", "$2");
            String res = mutation.toUpperCase().replaceFirst("^(?:C\\.)?(\\d+)[\\-\\_](\\d+)\\W*DEL\\W*([ACGT]+)$", "$3");
            if (res.length()>=1&&res.length()<mutation.length()&&pos1.matches("\\d+")&&pos2.matches("\\d+")) {
                int posi1 = Integer.parseInt(pos1);
                int posi2 = Integer.parseInt(pos2);
                if (res.length() == posi2-posi1+1) {  // deleted bases must span the whole range
                    canonical = "c."+posi1+"_"+posi2+"del"+res;
                }
            }
        } else
            // RNA mutations: r.676G>U
        if (mutation.toUpperCase().matches("[ACGU]\\W*\\d+\\W*[ACGU]")) {  // e.g. G676U
            String res1 = mutation.toUpperCase().replaceFirst("^([ACGU])\\W*(\\d+)\\W*([ACGU])$", "$1");
            String pos =  mutation.toUpperCase().replaceFirst("^([ACGU])\\W*(\\d+)\\W*([ACGU])$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^([ACGU])\\W*(\\d+)\\W*([ACGU])$", "$3");
            if (res1.length()==1&&res2.length()==1) {
                canonical = "r."+pos+res1+">"+res2;
            }
        } else
        if (mutation.toUpperCase().matches("[\\-\\+]?\\d+\\W*[ACGU]\\W+[ACGU]")) {   // e.g. 676G>U
            String pos = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*([ACGU])\\W+([ACGU])$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*([ACGU])\\W+([ACGU])$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^[\\-\\+]?(\\d+)\\W*([ACGU])\\W+([ACGU])$", "$3");
            if (res1.length()==1&&res2.length()==1) {
                canonical = "r."+pos+res1+">"+res2;
            }
        } else
            //  P.ASP7DEL =>  p.Asp7del
            //  P.PHE508DEL => p.Phe508del
            //  P.THR441DEL => p.Thr441del
        if (mutation.toUpperCase().matches("P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*"+aminoacid13UC)) { // amino acids, e.g. "p.Cys299Phe", "p.C299F"
            String res1 = mutation.toUpperCase().replaceFirst("^P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*"+aminoacid13UC+"$","$1");
            String pos = mutation.toUpperCase().replaceFirst("^P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*"+aminoacid13UC+"$","$2");
            String res2 = mutation.toUpperCase().replaceFirst("^P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*"+aminoacid13UC+"$","$3");
            // A null from the lookup leaves canonical empty. Because of the else-chain, no later
            // branch gets a second try.
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
                "P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*DEL")) { // "p.E47DEL"  =>  "p.Glu47del"
            String res1 = mutation.toUpperCase().replaceFirst("^P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*DEL$","$1");
            String pos = mutation.toUpperCase().replaceFirst("^P\\.\\W*"+aminoacid13UC+"\\W*(\\d+)\\W*DEL$","$2");
            res1 = get3LetterCode(res1);
            if (res1!=null) {
                canonical = "p." + res1 + pos + "del";
            }
        } else
        if (mutation.toUpperCase().matches(
                aminoacidUC+"\\W*\\d+\\W*"+aminoacidUC)) { // amino acids, e.g. "Cys299Phe", "C299F", "C 299 F"
            String res1 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W*(\\d+)\\W*"+aminoacidUC+"$", "$1");
            String pos = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W*(\\d+)\\W*"+aminoacidUC+"$", "$2");
            String res2 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W*(\\d+)\\W*"+aminoacidUC+"$", "$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
            "\\d+\\W*"+aminoacidUC+"\\W+"+aminoacidUC)) { // amino acids, e.g. "299C F"
            String pos = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*"+aminoacidUC+"\\W+"+aminoacidUC+"$", "$1");
            String res1 = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*"+aminoacidUC+"\\W+"+aminoacidUC+"$","$2");
            String res2 = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*"+aminoacidUC+"\\W+"+aminoacidUC+"$","$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
            aminoacidUC+"(?:\\W[A-Z\\W]+\\W)?\\W*(\\d+)\\W+(?:(?:[A-Z\\s]+)?(?:TO|WITH|FOR|BY)\\W+(?:[A-Z\\s]*\\s)?)?"+aminoacidUC)) {
                 // "glycine 179 to leucine" or "A 87 to S."
            String res1 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"(?:\\W[A-Z\\W]+\\W)?\\W*(\\d+)\\W+(?:(?:[A-Z\\s]+)?(?:TO|WITH|FOR|BY)\\W+(?:[A-Z\\s]*\\s)?)?"+aminoacidUC+"$","$1");
            String pos = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"(?:\\W[A-Z\\W]+\\W)?\\W*(\\d+)\\W+(?:(?:[A-Z\\s]+)?(?:TO|WITH|FOR|BY)\\W+(?:[A-Z\\s]*\\s)?)?"+aminoacidUC+"$","$2");
            String res2 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"(?:\\W[A-Z\\W]+\\W)?\\W*(\\d+)\\W+(?:(?:[A-Z\\s]+)?(?:TO|WITH|FOR|BY)\\W+(?:[A-Z\\s]*\\s)?)?"+aminoacidUC+"$","$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
              "(\\d+)\\W*(?:\\W[A-Z\\W]+\\W)?"+aminoacidUC+"\\W+(?:TO|WITH|FOR|BY)\\W+"+aminoacidUC)) {
                // e.g. 6 G to V
            String pos = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*(?:\\W[A-Z\\W]+\\W)?"+aminoacidUC+"\\W+(?:TO|WITH|FOR|BY)\\W+"+aminoacidUC+"$","$1");
            String res1 = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*(?:\\W[A-Z\\W]+\\W)?"+aminoacidUC+"\\W+(?:TO|WITH|FOR|BY)\\W+"+aminoacidUC+"$","$2");
            String res2 = mutation.toUpperCase().replaceFirst("^(\\d+)\\W*(?:\\W[A-Z\\W]+\\W)?"+aminoacidUC+"\\W+(?:TO|WITH|FOR|BY)\\W+"+aminoacidUC+"$","$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
                  aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:TO|WITH|BY)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)")) {
                // ALA (TOTAL ALA REPLACE BY THR) 179
                // Ala (replace by Thr) 179
            String res1 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:TO|WITH|BY)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$1");
            String res2 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:TO|WITH|BY)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$2");
            String pos = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:TO|WITH|BY)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.toUpperCase().matches(
                aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:FOR|INSTEAD OF)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)")) {
                // C FOR R 376  ==>  p.Arg376Cys
                // C (FOR R) 134 ==> p.Arg134Cys
            String res2 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:FOR|INSTEAD OF)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$1");
            String res1 = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:FOR|INSTEAD OF)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$2");
            String pos = mutation.toUpperCase().replaceFirst("^"+aminoacidUC+"\\W+(?:(?:[A-Z\\s]*\\W+)?(?:FOR|INSTEAD OF)(?:\\W[A-Z\\s]*)?\\W+)?"+aminoacidUC+"\\W*(?:\\W[A-Z\\s]*\\W)?(\\d+)$","$3");
            res1 = get3LetterCode(res1);
            res2 = get3LetterCode(res2);
            if (res1!=null&&res2!=null) {
                canonical = "p." + res1 + pos + res2;
            }
        } else
        if (mutation.matches("[A-Z]{3,6}[0-9]?[\\-\\s\\/].+")) {  // e.g. BRCA1 C124T
            String replaced = mutation.replaceFirst("^[A-Z]{3,6}[0-9]?[\\-\\s\\/]","");
            NormalizedEntity dummy = this.normalize(replaced);
            if (dummy.isNormalized()) {
                canonical = dummy.canonical;
                // An rs number found only in the remainder, as in "BRCA1 rs12345/C124T", is
                // carried up to this entity.
                if (dummy.id!=null) {
                    normId = dummy.id;
                }
            }
        } else
        if (mutation.matches("[A-Z][a-z]{3,6}[0-9]?[\\-\\s\\/].+")) {  // e.g. Kras-G12V
            String replaced = mutation.replaceFirst("^[A-Z][a-z]{3,6}[0-9]?[\\-\\s\\/]","");
            NormalizedEntity dummy = this.normalize(replaced);
            if (dummy.isNormalized()) {
                canonical = dummy.canonical;
                if (dummy.id!=null) {
                    normId = dummy.id;
                }
            }
        } else
        if (mutation.matches("[A-Z]{3,6}[0-9]{1,2}[A-Z]{1,2}[0-9]{0,2}[\\-\\s\\/].+")) {  // e.g. CYP2C9 C430T
                String replaced = mutation.replaceFirst("^[A-Z]{3,6}[0-9]{1,2}[A-Z]{1,2}[0-9]{0,2}[\\-\\s\\/]","");
                NormalizedEntity dummy = this.normalize(replaced);
                if (dummy.isNormalized()) {
                    canonical = dummy.canonical;
                    if (dummy.id!=null) {
                        normId = dummy.id;
                    }
                }
        } else
        if (mutation.matches("([A-Za-z][a-z]+([\\s\\-]\\d+)?\\s)+.+")) {  // e.g. La Crosse t781a, methylenetetrahydrofolate reductase 677C > T
            String replaced = mutation.replaceFirst("^([A-Za-z][a-z]+([\\s\\-]\\d+)?\\s)+","");
            NormalizedEntity dummy = this.normalize(replaced);
            if (dummy.isNormalized()) {
                canonical = dummy.canonical;
                if (dummy.id!=null) {
                    normId = dummy.id;
                }
            }
        }

        // Fields stay as NormalizedEntity initialises them unless a non-empty value was found.
        if (canonical.length()>0) {
            ne.canonical = canonical;
        }
        if (normId.length()>0) {
            ne.id = normId;
        }
        // Recursive calls share this flag, so one input can log a line for each failed nested
        // attempt.
        if (debug&&!ne.isNormalized()) {
            System.err.println("#MutationNormalizer: no canonical name found for '"+entityName+"'");
        }

        return ne;
    }

    /**
     * Holds exactly one capturing group; the branches above count on this for their $1, $2 and $3,
     * so adding a capturing group here would shift them. Single letters come first in the
     * alternation, but whole-string matching backtracks to longer names, so "GLYCINE" is still
     * captured in full.
     */
    final String aminoacidUC = "([ACDEFGHIKLMNPQRSTVWY]|ALA|ARG|ASN|ASP|CYS|GLN|GLU|GLY|HIS|ILE|LEU|LYS|MET|PHE|PRO|SER|THR|TRP|TYR|VAL|" +   // 1-letter, 3-letter code and full names
        "ALANINE|ARGININE|ASPARAGINE|ASPARTIC ACID|ASPARTATE|CYSTEINE|GLUTAMIC ACID|GLUTAMATE|GLUTAMINE|GLYCINE|HISTIDINE|" +
        "ISOLEUCINE|LEUCINE|LYSINE|METHIONINE|PHENYLALANINE|PROLINE|SERINE|THREONINE|TRYPTOPHANE?|TYROSINE|VALINE" +
     ")";
    /**
     * Narrower fragment without full names, used only by the branches that require a "p." prefix.
     */
    final String aminoacid13UC = "([ACDEFGHIKLMNPQRSTVWY]|ALA|ARG|ASN|ASP|CYS|GLN|GLU|GLY|HIS|ILE|LEU|LYS|MET|PHE|PRO|SER|THR|TRP|TYR|VAL)";

    /** Transforms amino acid codes into 3-letter codes.
     * Accepts 1-letter codes, 3-letter codes and full names, regardless of case.
     * @param res 1-letter code, 3-letter code or full name
     * @return 3-letter code or <code>null</code> if <code>res</code> is not a known amino acid code.
     */
    String get3LetterCode(String res) {
        // Each test upper-cases the input and the first match returns, so "aspartic-acid", "d" and
        // "Asp" all give "Asp".
        if (res.toUpperCase().matches("(A|ALA|ALANINE)")) { return "Ala"; }
        if (res.toUpperCase().matches("(R|ARG|ARGININE)")) { return "Arg"; }
        if (res.toUpperCase().matches("(N|ASN|ASPARAGINE)")) { return "Asn"; }
        if (res.toUpperCase().matches("(D|ASP|ASPARTIC[\\-\\s]?ACID|ASPARTATE)")) { return "Asp"; }
        if (res.toUpperCase().matches("(C|CYS|CYSTEINE)")) { return "Cys"; }
        if (res.toUpperCase().matches("(E|GLU|GLUTAMIC[\\s\\-]?ACID)|GLUTAMATE")) { return "Glu"; }
        if (res.toUpperCase().matches("(Q|GLN|GLUTAMINE)")) { return "Gln"; }
        if (res.toUpperCase().matches("(G|GLY|GLYCINE)")) { return "Gly"; }
        if (res.toUpperCase().matches("(H|HIS|HISTIDINE)")) { return "His"; }
        if (res.toUpperCase().matches("(I|ILE|ISOLEUCINE)")) { return "Ile"; }
        if (res.toUpperCase().matches("(L|LEU|LEUCINE)")) { return "Leu"; }
        if (res.toUpperCase().matches("(K|LYS|LYSINE)")) { return "Lys"; }
        if (res.toUpperCase().matches("(M|MET|METHIONINE)")) { return "Met"; }
        if (res.toUpperCase().matches("(F|PHE|PHENYLALANINE)")) { return "Phe"; }
        if (res.toUpperCase().matches("(P|PRO|PROLINE)")) { return "Pro"; }
        if (res.toUpperCase().matches("(S|SER|SERINE)")) { return "Ser"; }
        if (res.toUpperCase().matches("(T|THR|THREONINE)")) { return "Thr"; }
        if (res.toUpperCase().matches("(W|TRP|TRYPTOPHANE?)")) { return "Trp"; }
        if (res.toUpperCase().matches("(Y|TYR|TYROSINE)")) { return "Tyr"; }
        if (res.toUpperCase().matches("(V|VAL|VALINE)")) { return "Val"; }
        // Callers treat null as "no canonical form" and leave canonical empty.
        return null;
    }

    /**
     * Runs normalize over sample mentions and prints each input with the canonical field, for
     * example "MDR1 C3435T polymorphism => c.3435C>T".
     */
    public static void main(String[] args) {
        MutationNormalizer n = new MutationNormalizer();
        Collection<String> mutations = new LinkedList<String>();
        mutations.add("MDR1 C3435T polymorphism");
        mutations.add("NOS3 G894T polymorphisms");
        mutations.add("LPL IVS8 +483T>G");
        mutations.add("COX-2) -765G > C promoter variant");
        mutations.add("p.Lys2_Leu3insGlnSer");
        mutations.add("TNFalpha -308G > A");
        mutations.add("Thr855_Ile856del");
        mutations.add("713-8delC");
        mutations.add("methylenetetrahydrofolate reductase 677C > T");
        mutations.add("glycine 179 to leucine, cysteine, or valine");
        mutations.add("");
        for (String mutt: mutations) {
            // Skips the empty sample, so it never reaches normalize.
            if (mutt.length()==0) continue;
            NormalizedEntity ne = n.normalize(mutt);
            System.out.println(mutt + " => " + ne.canonical);
        }
    }
}
