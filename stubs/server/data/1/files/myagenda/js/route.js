document.getElementById("route").textContent = "Page: " + (location.hash.substring(1) || "home");
